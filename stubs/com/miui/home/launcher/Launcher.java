/*
 * Stand-in for the launcher app's Launcher (com.miui.home), which only runs on the device: just the
 * method that DesktopHook's frame click opens.
 */
package com.miui.home.launcher;

import android.util.Log;

public class Launcher {
    public boolean widgetsPreviewShown;

    public void showWidgetsPreviewLayout(boolean animated) {
        widgetsPreviewShown = true;
        Log.i("Launcher", "showWidgetsPreviewLayout(" + animated + ")");
    }
}
