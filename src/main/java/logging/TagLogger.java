package logging;

import android.util.Log;

/**
 * Logs errors to logcat under its tag; logToXposed says whether its callers also write them to the
 * Xposed log.
 */
public final class TagLogger {
    /**
     * Public and mutable, so later logs use whatever tag is set.
     */
    public String tag = "SolleVikHook";
    public boolean logToXposed = true;

    public final void log(String message, Throwable throwable) {
        // Only logcat is written here; logToXposed is not read.
        Log.e(tag, message, throwable);
    }
}
