package app.sink;

import app.handle.LogHandle;
import app.log.LogEntry;
import app.log.LogRecord;
import com.lmax.disruptor.RingBuffer;

/**
 * Publishes log entries into the ring buffer slots that its sequencer claims.
 */
public final class LogSink {
    public final RingBuffer<LogRecord> ringBuffer;
    public final LogHandle sequencer;

    public LogSink(RingBuffer<LogRecord> ringBuffer, LogHandle sequencer) {
        this.ringBuffer = ringBuffer;
        this.sequencer = sequencer;
    }

    /**
     * Copies the entry into the claimed slot, marks it pending and hands it to the consumer.
     */
    public final void publish(LogEntry entry, long sequence) {
        // The sequence must come from next or tryNext on the handle and be published exactly once.
        // A claimed but unpublished slot stops the consumer.
        LogRecord record = ringBuffer.get(sequence);
        record.logger = entry.logger;
        record.level = entry.level;
        record.tag = entry.tag;
        record.message = entry.message;
        record.throwable = entry.throwable;
        // Set before publish, so the consumer sees it together with the copied fields.
        record.pending = true;
        ringBuffer.publish(sequence);
    }
}
