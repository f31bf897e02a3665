/*
 * Supplies logging objects through Supplier2.get, chosen by kind. Kind 0 sets up a LogWorker whose
 * event dispatcher runs on a thread factory named Async[Logs], then returns a Logger over that
 * worker. Any other kind returns a BooleanFlag set to true. HookLog wraps ASYNC_INSTANCE in a
 * SynchronizedLazy, so this setup runs once there.
 */
package sollevik.log;

import android.util.Log;

import com.google.gson.internal.bind.ModuleSupport;

import app.dispatch.EventDispatcher;
import app.dispatch.ExceptionHandlerHolder;
import app.flag.BooleanFlag;
import app.handler.ErrorHandler;
import app.log.LogThreadFactory;
import app.log.LogWorker;
import app.log.Logger;
import app.logger.LogEventHandler;
import app.strategy.DispatchStrategy;

import sollevik.func.Supplier2;
import sollevik.util.Placeholder;
import sollevik.util.Utils;

public final class LoggerSupplier extends Placeholder implements Supplier2 {

    /**
     * Selects the branch in get; only 0 is special, and every other value takes the default.
     */
    public final int kind;

    /**
     * ASYNC_INSTANCE supplies the Logger and DEFAULT_INSTANCE supplies a BooleanFlag.
     */
    public static final LoggerSupplier ASYNC_INSTANCE = new LoggerSupplier(0);
    public static final LoggerSupplier DEFAULT_INSTANCE = new LoggerSupplier(1);

    public LoggerSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                LogWorker engine = new LogWorker();
                synchronized (engine) {
                    // Setup runs only while no dispatcher exists and state is not 3; state is 3
                    // during setup and becomes 4 once the dispatcher has started.
                    if (engine.dispatcher == null && engine.state != 3) {
                        engine.state = 3;
                        int size = 4096;
                        // The buffer size comes from this text, parsed below; if parsing throws,
                        // size keeps 4096.
                        String text = String.valueOf(4096);
                        try {
                            int parsed = 0;
                            if (text != null && text.length() != 0) {
                                // 去除首尾空白字符
                                int end = text.length() - 1;
                                int start = 0;
                                boolean startFound = false;
                                while (start <= end) {
                                    // Characters at or below ' ' (code 32) count as blank; the
                                    // loop moves start past leading blanks and then end back past
                                    // trailing ones, so " 12 " becomes "12".
                                    boolean blank = Utils.compareInts(text.charAt(startFound ? end : start), 32) <= 0;
                                    if (!startFound) {
                                        if (!blank) {
                                            startFound = true;
                                            continue;
                                        }
                                        start++;
                                        continue;
                                    }
                                    if (!blank) {
                                        break;
                                    }
                                    end--;
                                }
                                parsed = Integer.parseInt(text.subSequence(start, end + 1).toString());
                            }
                            // Parsed values under 128, including the 0 from empty text, become
                            // 128.
                            size = 128;
                            if (parsed >= 128) {
                                size = parsed;
                            }
                        } catch (Exception e) {}
                        // 向上取整到 2 的幂
                        engine.bufferSize = 1 << 32 - Integer.numberOfLeadingZeros(size - 1);
                        DispatchStrategy strategy = ModuleSupport.logWaitStrategy();
                        String threadName = "Async[Logs]";
                        LogThreadFactory threadFactory = new LogThreadFactory(threadName, engine);
                        engine.dispatcher = new EventDispatcher(engine.bufferSize, threadFactory, strategy);
                        ErrorHandler errorHandler = new ErrorHandler(Log.INFO);
                        EventDispatcher dispatcher = engine.dispatcher;
                        // Handlers must be configured before start, so this throws if the
                        // dispatcher has already started; the next check throws if the exception
                        // holder is null or of another type.
                        if (dispatcher.started.get()) {
                            throw new IllegalStateException("All event handlers must be added before calling starts.");
                        }
                        ExceptionHandlerHolder exceptionHandler = dispatcher.exceptionHandler;
                        if (!(exceptionHandler instanceof ExceptionHandlerHolder)) {
                            throw new IllegalStateException("setDefaultExceptionHandler can not be used after handleExceptionsWith");
                        }
                        // Errors raised during event handling go to an ErrorHandler built with
                        // Log.INFO.
                        exceptionHandler.handler = errorHandler;
                        LogEventHandler handler = new LogEventHandler();
                        // The single LogEventHandler starts at sequence -1 and must be registered
                        // before start, which returns the handle kept on the worker.
                        handler.sequence = -1L;
                        engine.dispatcher.handleEventsWith(handler);
                        engine.handle = engine.dispatcher.start();
                        engine.state = 4;
                    }
                }
                // The Logger wraps the worker whether or not setup ran in this call.
                return new Logger(engine);
            }
            default:
                // Each call builds a new flag.
                return new BooleanFlag(true);
        }
    }

}
