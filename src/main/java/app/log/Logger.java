package app.log;

import android.util.Log;
import app.flag.BooleanFlag;
import app.sink.LogSink;
import app.sink.LogWriteException;
import de.robv.android.xposed.XposedBridge;

/**
 * Logs messages under the "SolleVikHook" tag by handing reusable
 * {@link LogEntry} records to a {@link LogWorker}.
 */
public final class Logger {

    public final LoggerHolder holder;
    public final ThreadLocal records;
    public final LogWorker worker;
    public final BooleanFlag xposedConfig;
    public final LogMode mode;

    public Logger(LogWorker worker) {

        this.worker = worker;
        holder = new LoggerHolder(this);
        records = new ThreadLocal();
        boolean xposedValue;
        // probes whether the Xposed framework classes are available
        try {
            // When the framework is absent, referencing XposedBridge throws NoClassDefFoundError,
            // which is why Throwable rather than Exception is caught.
            XposedBridge.class.getClassLoader();
            xposedValue = true;
        } catch (Throwable e) {
            xposedValue = false;
        }

        xposedConfig = new BooleanFlag(xposedValue);


        LogMode fallbackValue;
        // valueOf throws IllegalArgumentException if LogMode has no AsyncLogger constant, and
        // FALLBACK is used then.
        try {
            fallbackValue = LogMode.valueOf("AsyncLogger");
        } catch (Exception e) {
            fallbackValue = LogMode.FALLBACK;
        }
        mode = fallbackValue;

    }

    public final void log(int level, String message) {
        // records are dropped while the worker is in state 6
        if (worker.state == 6) {
            return;
        }

        Logger logger = holder.logger;
        ThreadLocal localRecord = logger.records;
        // Each thread reuses one LogEntry for every call, so a record must be consumed or cleared
        // before the same thread logs again.
        Object cached = localRecord.get();
        if (cached == null) {
            cached = new LogEntry();
            localRecord.set(cached);
        }

        LogEntry record = (LogEntry) cached;
        // Records from this method always carry the SolleVikHook tag and a null throwable.
        record.logger = logger;
        record.level = Integer.valueOf(level);
        record.tag = "SolleVikHook";
        record.message = message;
        record.throwable = null;
        if (logger.mode == LogMode.UNCACHED) {
            Thread thread = Thread.currentThread();
            thread.getId();
            thread.getName();
            thread.getPriority();
        }

        LogWorker logWorker = logger.worker;
        try {
            LogSink sink = logWorker.handle.sink;
            try {
                // tryNext fails instead of waiting when no slot is free, leaving the record to the
                // policy below.
                sink.publish(record, sink.sequencer.tryNext());
                return;
            } catch (LogWriteException e) {
                // no free slot; handled by the overflow policy below
            }
        } catch (NullPointerException e) {
            // no sink attached; handled by the overflow policy below
        }

        // what to do with a record that could not be published without waiting
        String policy = "DISCARD";
        int event = 0;
        switch (policy) {
            case "ENQUEUE":
                break;
            case "SYNCHRONOUS":
                event = 1;
                break;
            case "DISCARD":
                event = 2;
                break;
        }

        if (event == 0) {
            LogWorker queueWorker = logger.worker;
            try {
                // Other threads serialize their blocking publish on the worker lock. The worker's
                // own thread and any LogThread publish without taking it.
                if (queueWorker.threadId != Thread.currentThread().getId() && !(Thread.currentThread() instanceof LogThread)) {
                    synchronized (queueWorker.lock) {
                        LogSink sink = queueWorker.handle.sink;
                        sink.publish(record, sink.sequencer.next());
                    }
                } else {
                    LogSink sink = queueWorker.handle.sink;
                    sink.publish(record, sink.sequencer.next());
                }
            } catch (NullPointerException e) {
                // no sink attached; the record is dropped
            }
        } else if (event == 1) {
            String text = "Current:" + record.message;
            Log.w("SolleVikHook", text, null);
            record.logger = null;
            record.level = null;
            record.tag = null;
            record.message = null;
            record.throwable = null;
        } else if (event == 2) {
            // Clears the reused entry so it holds no logger or message after the record is
            // dropped.
            record.logger = null;
            record.level = null;
            record.tag = null;
            record.message = null;
            record.throwable = null;
        } else {
            throw new IllegalStateException("Unknown Event " + event);
        }
    }
}
