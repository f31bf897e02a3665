package app.logger;

import app.log.LogRecord;
import app.log.LogRecycler;
import app.sink.LogFlusher;
import com.lmax.disruptor.Sequence;
import com.lmax.disruptor.SequenceReportingEventHandler;

/**
 * The dispatcher's consumer: each published record goes to the recycler, which emits and clears
 * it. sequence is the last consumed one.
 */
public final class LogEventHandler implements SequenceReportingEventHandler<LogRecord> {
    public final LogRecycler recycler = new LogRecycler();
    /**
     * Written before the record is recycled, so it can name a record still in progress.
     */
    public volatile long sequence;

    @Override
    public final void setSequenceCallback(Sequence sequenceCallback) {
        // The Disruptor calls this before any event, so the recycler can report progress inside a
        // batch.
        recycler.writer = new LogFlusher(sequenceCallback);
    }

    @Override
    public final void onEvent(LogRecord record, long sequence, boolean endOfBatch) {
        this.sequence = sequence;
        recycler.recycle(record, sequence, endOfBatch);
    }
}
