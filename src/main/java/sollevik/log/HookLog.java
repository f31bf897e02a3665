/*
 * Static logging front end: each method tags its message as [X/SolleVikHook] and passes it, with
 * an android.util.Log level, to a Logger built from LoggerSupplier.ASYNC_INSTANCE. Debug messages
 * are dropped unless the module's detail-log setting is on.
 */
package sollevik.log;

import android.util.Log;

import app.lazy.SynchronizedLazy;
import app.log.Logger;

import com.google.gson.internal.bind.ModuleSupport;
import com.velneno.compo.module.hooks.configs.ModuleConfig;

import java.util.ArrayList;

@SuppressWarnings("unused")
public abstract class HookLog {

    static {
        new SynchronizedLazy(LoggerSupplier.DEFAULT_INSTANCE);
    }

    public static final ArrayList pendingLogs = new ArrayList<>();

    /**
     * SynchronizedLazy builds the async logger once, on the first getLogger call, so logging works
     * from any thread.
     */
    public static final SynchronizedLazy logger = new SynchronizedLazy(LoggerSupplier.ASYNC_INSTANCE);

    public static Logger getLogger()
    {
        return (Logger) logger.getValue();
    }

    public static final void logDebug(String msg)
    {
        if (!ModuleConfig.settings.getDetailLog())
        {
            return;
        }
        msg = concatPrefix("D", msg);
        getLogger().log(Log.DEBUG, (msg));
    }

    public static final void logError(String msg)
    {
        msg = concatPrefix("E", msg);
        getLogger().log(Log.ERROR, (msg));
    }

    public static final void logInfo(String msg)
    {
        msg = concatPrefix("I", msg);
        // Info lines end with a trailing space.
        msg += (" ");
        getLogger().log(Log.INFO, (msg));
    }

    public static final void logErrorWithCause(String msg, Throwable throwable)
    {
        msg = concatPrefix("E", msg);
        msg += (" \n");
        // The cause's stack trace follows the message on a new line.
        msg += (ModuleSupport.stackTraceOf(throwable));
        getLogger().log(Log.ERROR, (msg));
    }

    public static final void logException(Throwable e)
    {
        String msg = "[E/SolleVikHook] " + Log.getStackTraceString(e);
        getLogger().log(Log.ERROR, (msg));
    }

    static String concatPrefix(String type, String msg)
    {
        // Output looks like "[D/SolleVikHook] msg".
        return '[' + type + "/SolleVikHook] " + msg;
    }

}
