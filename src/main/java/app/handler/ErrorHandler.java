package app.handler;

import android.util.Log;
import com.lmax.disruptor.ExceptionHandler;

/**
 * Logs an exception of the log consumer straight to logcat, at the given priority, and lets the
 * consumer go on with the next record.
 */
public final class ErrorHandler implements ExceptionHandler<Object> {
    /**
     * A android.util.Log priority such as Log.ERROR.
     */
    public final int priority;

    public ErrorHandler(int priority) {
        this.priority = priority;
    }

    @Override
    public final void handleEventException(Throwable ex, long sequence, Object event) {
        // Writes straight to logcat rather than the ring buffer, so a failing consumer cannot feed
        // its own error back in. Returning lets it go on.
        Log.println(priority, "SolleVikHook", "Logs error at " + sequence + "\n" + Log.getStackTraceString(ex));
    }

    @Override
    public final void handleOnStartException(Throwable ex) {
        Log.println(priority, "SolleVikHook", "Logs start error\n" + Log.getStackTraceString(ex));
    }

    @Override
    public final void handleOnShutdownException(Throwable ex) {
        Log.println(priority, "SolleVikHook", "Logs stop error\n" + Log.getStackTraceString(ex));
    }
}
