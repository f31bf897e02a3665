/*
 * Stand-in for the launcher app's frame base class (com.miui.home): it holds mOnLongClickAgent.
 */
package com.miui.home.launcher;

import android.content.Context;
import android.widget.FrameLayout;

public class AgentFrameLayout extends FrameLayout {
    public OnLongClickAgent mOnLongClickAgent;

    public AgentFrameLayout(Context context) {
        super(context);
    }
}
