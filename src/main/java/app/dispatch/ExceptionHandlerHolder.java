package app.dispatch;

import app.handler.ErrorHandler;
import com.lmax.disruptor.ExceptionHandler;

/**
 * The dispatcher's exception handler; it hands every exception on to the handler set in it.
 */
public final class ExceptionHandlerHolder implements ExceptionHandler<Object> {
    /**
     * Volatile, so a handler set on another thread is seen by the consumer thread. While it is
     * null, each call here throws NullPointerException.
     */
    public volatile ErrorHandler handler;

    @Override
    public final void handleEventException(Throwable ex, long sequence, Object event) {
        handler.handleEventException(ex, sequence, event);
    }

    @Override
    public final void handleOnStartException(Throwable ex) {
        handler.handleOnStartException(ex);
    }

    @Override
    public final void handleOnShutdownException(Throwable ex) {
        handler.handleOnShutdownException(ex);
    }
}
