/*
 * Logs an uncaught exception at info level with the thread's name and the throwable.
 */
package app.log;

import android.util.Log;

public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread t, Throwable e) {

        Log.i("SolleVikHook","remove 线程sfffxffrtop " + t.getName(), e);
    }
}
