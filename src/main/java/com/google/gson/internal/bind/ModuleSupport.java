package com.google.gson.internal.bind;

import android.os.Bundle;
import android.os.Trace;

import com.lmax.disruptor.BlockingWaitStrategy;
import com.velneno.compo.module.hooks.configs.JsonConfig;
import com.velneno.compo.module.hooks.configs.ModuleConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.hook.DesktopHook;
import app.hook.TextHook;
import app.hook2.DebugLayoutHook;
import app.lazy.Lazy;
import app.lazy.SynchronizedLazy;
import app.strategy.DispatchStrategy;
import sollevik.func.Supplier2;
import sollevik.hook.BaseHook;
import sollevik.hook.HookInfo;

/**
 * Shared helpers and the app-process start.
 */
public class ModuleSupport {
    /**
     * Class loader of the hooked app, set by the module's start.
     */
    public static ClassLoader appClassLoader;

    /**
     * Set once the app's onCreate hook has run.
     */
    public static boolean appCreated;

    public ModuleSupport() {
    }

    public ModuleSupport(int flags) {
    }

    /**
     * Each call makes a new lazy, so keep the result to share one value.
     */
    public static Lazy lazy(Supplier2 initializer) {
        return new SynchronizedLazy(initializer);
    }

    public static String stackTraceOf(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // printStackTrace also writes causes and suppressed exceptions.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static boolean isTracing() {
        return Trace.isEnabled();
    }

    /**
     * The log consumer blocks while no record is waiting.
     */
    public static DispatchStrategy logWaitStrategy() {
        // The consumer sleeps on a lock while idle. This costs little CPU but reacts more slowly
        // than spinning.
        return new DispatchStrategy(new BlockingWaitStrategy());
    }

    /**
     * Writes the bundle's pairs as {key=value, ...}; a nested bundle is written one level deeper.
     */
    public static String bundleToString(Bundle bundle, int level) {
        // Example: keys a=1 and b holding c=2 give "{a=1, b={c=2}}". An empty bundle gives "{}".
        StringBuilder builder = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            // Length above 1 means a pair already follows "{".
            if (builder.length() > 1) {
                builder.append(", ");
            }
            Object value = bundle.get(key);
            // A null value is written as "null".
            builder.append(key).append('=').append(value instanceof Bundle ? bundleToString((Bundle) value, level + 1) : value);
        }
        return builder.append('}').toString();
    }

    /**
     * Starts the hooks of an app process once its Application is created.
     */
    public static void startAppHooks(HookInfo hookInfo) {
        // The desktop hooks start only in the launcher process.
        if ("com.miui.home".equals(hookInfo.packageName)) {
            ((BaseHook) DesktopHook.desktopHookHolder.getValue()).initOnce();
        }
        // Read at onCreate, so changes made to the settings before that still count.
        JsonConfig.FunctionConfig focusedMode = ModuleConfig.settings.getFocusedMode();
        // The app must be both enabled and listed. Either one alone starts nothing.
        if (focusedMode.getEnable() && focusedMode.getPackageList().contains(hookInfo.packageName)) {
            ((BaseHook) TextHook.textHook.getValue()).initOnce();
            ((BaseHook) DebugLayoutHook.debugLayoutLazy.getValue()).initOnce();
        }
    }
}
