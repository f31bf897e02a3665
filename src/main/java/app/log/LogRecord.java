/*
 * Reusable log record that also declares CharSequence. emit writes its message and the throwable's
 * stack trace to logcat, and also to the Xposed log when the logger's flag is set; LogRecycler
 * calls it for pending records and then clears the fields.
 */
package app.log;

import android.util.Log;
import app.flag.BooleanFlag;
import app.lazy.LazyInitError;
import de.robv.android.xposed.XposedBridge;

public final class LogRecord implements CharSequence {

    public boolean pending;
    public transient Logger logger;
    public Integer level;
    public String tag;
    public String message;
    public Throwable throwable;

    @Override public final char charAt(int i) {
        throw new LazyInitError("An operation is not implemented: Not yet implemented");
    }

    @Override public final int length() {
        throw null;
    }

    @Override public final CharSequence subSequence(int i, int len) {
        throw null;
    }

    // writes the record to logcat and, when Xposed is present, to the Xposed log
    public final void emit() {
        Logger logger = this.logger;
        // Unboxing requires level to be set, and logger must be non-null for the flag lookup; a
        // null message simply becomes the text "null".
        int level = this.level;
        String tag = this.tag;
        String message = this.message;
        Throwable throwable = this.throwable;
        BooleanFlag xposedConfig = logger.xposedConfig;
        String text = message + "\n" + Log.getStackTraceString(throwable);
        if (xposedConfig.value) {
            XposedBridge.log(text);
        }
        Log.println(level, tag, text);
    }
}
