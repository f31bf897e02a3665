/*
 * Thread subclass that LogThreadFactory creates and Logger.log detects with instanceof to
 * recognise its own logging threads.
 */
package app.log;

import java.util.concurrent.atomic.AtomicLong;

public final class LogThread extends Thread {
    static {
        new AtomicLong();
    }

    public LogThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }
}
