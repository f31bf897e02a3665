/*
 * Loading the class starts a background HandlerThread, and handler posts work onto that thread's
 * looper.
 */
package app.worker;

import android.os.Handler;
import android.os.HandlerThread;

public abstract class WorkerHandlerHolder {
    public static final Handler handler;

    static {
        final HandlerThread ht = new HandlerThread("RoWorker");
        ht.start();
        handler = new Handler(ht.getLooper());
    }
}
