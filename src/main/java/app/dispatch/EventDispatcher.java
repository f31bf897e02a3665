package app.dispatch;

import app.handle.LogHandle;
import app.log.LogRecord;
import app.logger.LogEventHandler;
import com.lmax.disruptor.EventFactory;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.dsl.ProducerType;
import app.strategy.DispatchStrategy;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Ring buffer of reusable {@link LogRecord} slots, consumed on one thread made by the given factory.
 */
public final class EventDispatcher {
    /**
     * Only start() sets it, and nothing here clears it.
     */
    public final AtomicBoolean started = new AtomicBoolean();
    public final ExceptionHandlerHolder exceptionHandler = new ExceptionHandlerHolder();
    public final Disruptor<LogRecord> disruptor;

    /**
     * The Disruptor rejects a bufferSize that is not a power of two.
     */
    public EventDispatcher(int bufferSize, ThreadFactory threadFactory, DispatchStrategy strategy) {
        EventFactory<LogRecord> factory = new EventFactory<LogRecord>() {
            @Override
            public LogRecord newInstance() {
                return new LogRecord();
            }
        };
        // Any thread may log, so slots are claimed by several producers.
        disruptor = new Disruptor<>(factory, bufferSize, threadFactory, ProducerType.MULTI, strategy.waitStrategy);
        // Every consumer exception goes to the holder, so set its handler before start.
        disruptor.setDefaultExceptionHandler(exceptionHandler);
    }

    /**
     * Handlers must be added before start(), because the Disruptor refuses them afterwards.
     */
    public final void handleEventsWith(LogEventHandler... handlers) {
        disruptor.handleEventsWith(handlers);
    }

    /**
     * Starts the consumer thread and returns the handle that publishes into the ring buffer.
     */
    public final LogHandle start() {
        // Set before the Disruptor starts, so the flag reads true even when start throws.
        started.set(true);
        return new LogHandle(disruptor.start());
    }
}
