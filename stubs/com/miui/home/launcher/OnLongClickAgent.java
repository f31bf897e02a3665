/*
 * Stand-in for the launcher app's OnLongClickAgent (com.miui.home): only the constructor that
 * LauncherHook looks up.
 */
package com.miui.home.launcher;

import android.view.ViewGroup;

public class OnLongClickAgent {
    public final ViewGroup view;
    public final VersionTagGenerator generator;

    public OnLongClickAgent(ViewGroup view, VersionTagGenerator generator) {
        this.view = view;
        this.generator = generator;
    }

    public interface VersionTagGenerator {
    }
}
