/*
 * Finishes a LogRecord after use: emits it if still pending, clears its fields for reuse, and
 * counts handled records so the LogFlusher is flushed in batches.
 */
package app.log;

import app.sink.LogFlusher;

public final class LogRecycler {
    public LogFlusher writer;
    public int pendingCount;
    public long lastTime;

    public LogRecycler() {
        super();
    }

    // reports progress to the writer once more than 50 records were handled
    public final void tick(long now) {
        int count = this.pendingCount + 1;
        this.pendingCount = count;
        // Starting from 0, the 51st call reaches count 51, flushes and resets, so the writer is
        // flushed once every 51 calls.
        if (count > 50) {
            this.writer.flush(now);
            this.pendingCount = 0;
        }

    }

    public final void recycle(Object value, long now, boolean graceful) {
        // The cast runs before the try, so a non-LogRecord value throws without clearing or
        // counting; null is counted.
        LogRecord record = (LogRecord) value;
        try {
            if (record != null) {


                if (record.pending) {
                    record.emit();
                }
            }
        } finally {
            // Clearing and counting run even if emit throws, and that exception still propagates
            // to the caller.
            if (record != null) {
                record.pending = false;
                record.logger = null;
                record.level = null;
                record.tag = null;
                record.message = null;

                record.throwable = null;
            }

            this.tick(now);
        }

    }


}
