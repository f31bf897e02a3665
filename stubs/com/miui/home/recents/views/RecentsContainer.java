/*
 * Stand-in for the launcher app's RecentsContainer (com.miui.home): only isClearContainerVisible().
 */
package com.miui.home.recents.views;

public class RecentsContainer {
    public boolean mClearContainerVisible;

    public boolean isClearContainerVisible() {
        return mClearContainerVisible;
    }
}
