/*
 * Installs method hooks that make the debug.layout system property read as enabled. The callback
 * objects from DebugLayoutMethodHook serve both as the predicates that pick each target method and
 * as the hook bodies. All hooks are installed in sequence inside one try block, so a missing
 * method stops the remaining installs; the failure is only logged and never rethrown.
 */
package app.hook2;

import android.os.Build;
import android.os.SystemProperties;

import com.google.gson.internal.bind.ModuleSupport;

import java.lang.reflect.Method;

import sollevik.hook.BaseHook;
import app.lazy.Lazy;
import app.hook4.ReflectUtils;

import sollevik.log.HookLog;

public final class DebugLayoutHook extends BaseHook {
    /**
     * Lazily held hook instance; its supplier returns a new DebugLayoutHook whose successful flag
     * starts false.
     */
    public static final Lazy debugLayoutLazy = ModuleSupport.lazy(DebugLayoutMethodHook.debugLayoutDefaultHook);

    @Override
    public final void installHooks() {
        try {
            // Hooks the boolean getter, found by name and its String key.
            ReflectUtils.hookMethod(ReflectUtils.findMethod(SystemProperties.class, DebugLayoutMethodHook.nativeGetBooleanName),
                    DebugLayoutMethodHook.nativeGetBooleanHook);

            // Picks the two-argument native_get of the same class, the string-valued property
            // getter.
            Method nativeGet = ReflectUtils.findMethodOrNull(
                    ReflectUtils.findClass("android.os.SystemProperties"),
                    false, DebugLayoutMethodHook.nativeGetMatcher);
            if (nativeGet == null) {
                throw new NoSuchMethodException();
            }
            ReflectUtils.hookMethod(nativeGet, DebugLayoutMethodHook.nativeGetHook);
            // DisplayProperties is only looked up above API 28; on older levels only the two
            // SystemProperties hooks are installed.
            if (Build.VERSION.SDK_INT > 28) {
                Method debugLayout = ReflectUtils.findMethodOrNull(
                        ReflectUtils.findClass("android.sysprop.DisplayProperties"),
                        false, DebugLayoutMethodHook.debugLayoutMatcher);
                if (debugLayout == null) {
                    throw new NoSuchMethodException();
                }
                ReflectUtils.hookMethod(debugLayout, DebugLayoutMethodHook.debugLayoutHookItem);
            }
        } catch (Throwable e) {
            HookLog.logErrorWithCause("! hookDebugLayout", e);
        }
    }

}
