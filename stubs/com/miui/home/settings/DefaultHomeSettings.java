/*
 * Stand-in for the launcher app's DefaultHomeSettings (com.miui.home): only
 * shouldBlockThirdDesktop, which blocks every other desktop.
 */
package com.miui.home.settings;

public class DefaultHomeSettings {
    public static boolean shouldBlockThirdDesktop(String packageName) {
        return !"com.miui.home".equals(packageName);
    }
}
