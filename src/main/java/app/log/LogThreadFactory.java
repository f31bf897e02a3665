/*
 * ThreadFactory for logging threads. Each new thread is a daemon LogThread at normal priority in
 * the security manager's or current thread's group, named from two process-wide counters, the
 * current time and the factory prefix. It is registered in HookLog.pendingLogs and logged, and
 * newThread stores its id in the LogWorker, which Logger.log compares to decide whether publishing
 * must lock.
 */
package app.log;

import android.util.Log;
import sollevik.log.HookLog;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class LogThreadFactory implements ThreadFactory {
    /**
     * Both counters are static, shared by every factory, and each advances once per created
     * thread, so the first thread is named "Logs-1_<time>-<prefix>1" and the next uses 2 in both
     * places.
     */
    public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
    public static final AtomicInteger THREAD_NUMBER = new AtomicInteger(1);

    public final ThreadGroup group;
    public String namePrefix;
    public final LogWorker worker;

    public LogThreadFactory(String namePrefix,LogWorker worker) {
        this.worker = worker;
        this.namePrefix = namePrefix;
        SecurityManager securityManager = System.getSecurityManager();
        // Threads join the security manager's group when one is installed, otherwise the creating
        // thread's group.
        group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
    }

    public final Thread createThread(Runnable it) {
        Locale locale = Locale.getDefault();
        // Time down to milliseconds followed by the day of the month.
        String sdf = new SimpleDateFormat("HH:mm:ss.SSS_dd", locale).format(new Date());
        // Each thread's prefix is the pool number and time before the factory's own prefix.
        String prefix = POOL_NUMBER.getAndIncrement() + "_" + sdf + "-" + namePrefix;

        // 设置线程名称
        String name = "Logs-" + prefix + THREAD_NUMBER.getAndIncrement();

        // 设置优先级等其它信息
        Thread thread = new LogThread(group, it, name, 0);
        // As daemons these threads do not keep the process alive.
        if (!thread.isDaemon())
            thread.setDaemon(true);
        if (thread.getPriority() != Thread.NORM_PRIORITY)
            thread.setPriority(Thread.NORM_PRIORITY);
        // Uncaught exceptions on these threads are logged by UncaughtHandler.
        thread.setUncaughtExceptionHandler(new UncaughtHandler());
        // Every thread this factory creates is added to HookLog.pendingLogs.
        HookLog.pendingLogs.add(thread);
        Log.i("SolleVikHook", "Logs线程 "+thread.getId()+" "+thread.getName());

        return thread;
    }

    @Override
    public final Thread newThread(Runnable it) {
        Thread thread = createThread(it);
        // Each call overwrites threadId, so only the most recently created thread's id is kept.
        worker.threadId = thread.getId();
        return thread;
    }
}
