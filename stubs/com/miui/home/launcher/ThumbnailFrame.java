/*
 * Stand-in for the launcher app's editing thumbnail frame (com.miui.home): a frame whose superclass
 * holds mOnLongClickAgent, with a click listener of its own.
 */
package com.miui.home.launcher;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class ThumbnailFrame extends AgentFrameLayout implements OnLongClickAgent.VersionTagGenerator {
    public int ownClicks;

    public ThumbnailFrame(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ownClicks++;
                Log.i("Launcher", "thumbnail frame clicked");
            }
        });
    }
}
