package com.velneno.compo.module.hooks;

import android.app.Application;
import android.app.Instrumentation;
import android.system.Os;

import com.google.gson.internal.bind.ModuleSupport;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.lang.reflect.Method;

import app.hook.HookCallback;
import app.hook4.ReflectUtils;
import sollevik.hook.HookInfo;
import sollevik.util.UnhookHolder;
import sollevik.util.Utils;

/**
 * The module's entry, named in assets/xposed_init: the Xposed host calls it in every process.
 */
public final class HookEntry implements IXposedHookLoadPackage {

    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable {
        HookInfo hookInfo = new HookInfo();
        hookInfo.packageName = lpparam.packageName;
        hookInfo.processName = lpparam.processName;
        hookInfo.classLoader = lpparam.classLoader;
        hookInfo.appInfo = lpparam.appInfo;
        hookInfo.isFirstApplication = lpparam.isFirstApplication;
        // Read inside the hooked process, so these are that process's ids.
        hookInfo.pid = Os.getpid();
        hookInfo.uid = Os.getuid();
        // Overwritten on every call, so the last package loaded into a process wins.
        ModuleSupport.appClassLoader = lpparam.classLoader;
        // "android" is the system server process.
        if (Utils.nullSafeEquals(lpparam.packageName, "android")) {
            // The system-ready hook removes itself through the holder once it has started.
            UnhookHolder holder = new UnhookHolder();
            Method systemReady = ReflectUtils.findMethod(ReflectUtils.findClass("com.android.server.am.ActivityManagerService"),
                    m -> Utils.nullSafeEquals(((Method) m).getName(), "systemReady"));
            // The holder gets the unhook only after hookMethod returns.
            holder.unhook = ReflectUtils.hookMethod(systemReady, new HookCallback(4, holder));
        } else {
            // Before the app's own onCreate, so that its hooks are in place when it runs.
            ReflectUtils.hookBefore(Instrumentation.class.getDeclaredMethod("callApplicationOnCreate", Application.class), new HookCallback(5, hookInfo));
        }
    }
}
