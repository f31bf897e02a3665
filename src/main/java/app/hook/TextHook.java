/*
 * Hooks every declared TextView method named setText or setHint, whatever its parameters, with the
 * word-masking callback that runs before the call. Any failure during setup is logged, and hooks
 * installed before the failure stay in place.
 */
package app.hook;

import android.widget.TextView;

import java.lang.reflect.Method;

import app.lazy.Lazy;
import app.hook4.ReflectUtils;
import sollevik.hook.BaseHook;
import sollevik.log.HookLog;
import sollevik.util.Utils;

public final class TextHook extends BaseHook {

    /**
     * The lazy holder builds its TextHook through textHookFactory, whose get falls to the branch
     * that creates a TextHook.
     */
    public static final Lazy textHook = com.google.gson.internal.bind.ModuleSupport.lazy(HookSelector.textHookFactory);

    @Override
    public final void installHooks() {
        try {
            for (Method method : ReflectUtils.findClass(TextView.class.getName()).getDeclaredMethods()) {
                String name = method.getName();
                if (Utils.nullSafeEquals(name, "setText") || Utils.nullSafeEquals(name, "setHint")) {
                    ReflectUtils.hookBefore(method, HookSelector.wordMasker);
                }
            }
        } catch (Throwable e) {
            HookLog.logErrorWithCause("! hookText", e);
        }
    }
}
