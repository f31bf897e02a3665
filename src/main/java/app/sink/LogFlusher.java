package app.sink;

import com.lmax.disruptor.Sequence;

/**
 * Reports to the dispatcher how far the consumer has got, so that slots are freed within a batch.
 */
public final class LogFlusher {
    public final Sequence sequence;

    public LogFlusher(Sequence sequence) {
        this.sequence = sequence;
    }

    public final void flush(long consumed) {
        // Producers may reuse every slot up to this value, so never pass a record not yet handled.
        sequence.set(consumed);
    }
}
