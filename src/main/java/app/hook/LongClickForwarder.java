/*
 * Handles a long press on the launcher entry frame by replaying the frame's original click
 * listener, which DesktopHook holds after the thumbnail hook captured it.
 */
package app.hook;

import android.view.View;
import android.widget.FrameLayout;

import sollevik.log.HookLog;

public final class LongClickForwarder implements View.OnLongClickListener {

    public final DesktopHook hook;

    public final FrameLayout layout;

    public LongClickForwarder(DesktopHook desktopHook, FrameLayout frameLayout) {
        hook = desktopHook;
        layout = frameLayout;
    }

    @Override
    public final boolean onLongClick(View v) {
        HookLog.logDebug("miui.home OnLongClick");
        // The listener is read at press time, not construction time, so one captured after this
        // forwarder was built is still used.
        View.OnClickListener clickListener = hook.clickListener;
        if (clickListener != null) {
            clickListener.onClick(layout);
        }
        // Returns true even when no listener was captured, so the long press is always consumed.
        return true;
    }
}
