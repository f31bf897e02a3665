/*
 * Stand-in for the launcher app's DeviceConfig (com.miui.home): only isInMultiWindowMode().
 */
package com.miui.home.launcher;

public class DeviceConfig {
    public static boolean sInMultiWindowMode;

    public static boolean isInMultiWindowMode() {
        return sInMultiWindowMode;
    }
}
