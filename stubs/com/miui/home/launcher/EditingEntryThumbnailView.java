/*
 * Stand-in for the launcher app's EditingEntryThumbnailView (com.miui.home): its launcher, its
 * frame at child 1 and reLoadThumbnails().
 */
package com.miui.home.launcher;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class EditingEntryThumbnailView extends LinearLayout {
    public final Launcher mLauncher;

    public EditingEntryThumbnailView(Context context, Launcher launcher) {
        super(context);
        mLauncher = launcher;
        addView(new View(context));
        addView(new ThumbnailFrame(context));
    }

    public void reLoadThumbnails() {
    }
}
