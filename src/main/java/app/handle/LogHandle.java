package app.handle;

import app.log.LogRecord;
import app.sink.LogSink;
import app.sink.LogWriteException;
import com.lmax.disruptor.InsufficientCapacityException;
import com.lmax.disruptor.RingBuffer;

/**
 * Handle on a started dispatcher's ring buffer: it claims slots, and its sink publishes into them.
 */
public final class LogHandle {
    public final RingBuffer<LogRecord> ringBuffer;
    public final LogSink sink;

    public LogHandle(RingBuffer<LogRecord> ringBuffer) {
        this.ringBuffer = ringBuffer;
        // The sink gets this handle, so it claims slots through next and tryNext.
        this.sink = new LogSink(ringBuffer, this);
    }

    /**
     * Claims the next slot, waiting while every slot is taken.
     */
    public final long next() {
        // A full ring buffer stalls the logging thread until the consumer frees a slot.
        return ringBuffer.next();
    }

    /**
     * Claims the next slot, or fails with LogWriteException when every slot is taken.
     */
    public final long tryNext() {
        try {
            // Never waits. A full buffer is reported at once.
            return ringBuffer.tryNext();
        } catch (InsufficientCapacityException e) {
            // Unchecked, so logging callers need no throws clause.
            throw new LogWriteException(e);
        }
    }
}
