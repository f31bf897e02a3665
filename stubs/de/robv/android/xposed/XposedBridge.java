/*
 * Stand-in for the Xposed framework's XposedBridge. On a device the Xposed host patches the hooked
 * methods inside Android's processes; here the hooks are only recorded, and invokeHooked plays the
 * host's part: it runs one call of a hooked method through its callbacks.
 */
package de.robv.android.xposed;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class XposedBridge {
    private static final Map<Member, List<XC_MethodHook>> hooks = new HashMap<>();

    private XposedBridge() {
    }

    public static XC_MethodHook.Unhook hookMethod(Member method, XC_MethodHook callback) {
        synchronized (hooks) {
            List<XC_MethodHook> callbacks = hooks.computeIfAbsent(method, m -> new ArrayList<>());
            callbacks.add(callback);
            // The highest priority runs first before the call and last after it.
            callbacks.sort(Comparator.comparingInt((XC_MethodHook c) -> c.priority).reversed());
        }
        return callback.new Unhook(method);
    }

    static void unhookMethod(Member method, XC_MethodHook callback) {
        synchronized (hooks) {
            List<XC_MethodHook> callbacks = hooks.get(method);
            if (callbacks != null) {
                callbacks.remove(callback);
            }
        }
    }

    public static void log(String text) {
        Log.i("Xposed", text);
    }

    /**
     * The host's part: runs the before callbacks, then the original method unless a callback set a
     * result, then the after callbacks, and returns the result or throws the original's exception.
     * An instance method given no object is not called, as the object it belongs to is not here.
     */
    public static Object invokeHooked(Member method, Object thisObject, Object... args) throws Throwable {
        List<XC_MethodHook> callbacks;
        synchronized (hooks) {
            callbacks = new ArrayList<>(hooks.getOrDefault(method, new ArrayList<>()));
        }
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.method = method;
        param.thisObject = thisObject;
        param.args = args;
        for (XC_MethodHook callback : callbacks) {
            callback.beforeHookedMethod(param);
            if (param.returnEarly) {
                break;
            }
        }
        boolean isStatic = Modifier.isStatic(method.getModifiers());
        if (!param.returnEarly && (isStatic || thisObject != null)) {
            try {
                Method original = (Method) method;
                original.setAccessible(true);
                param.setResult(original.invoke(thisObject, param.args));
            } catch (InvocationTargetException e) {
                param.setThrowable(e.getCause());
            }
        }
        // Unlike Xposed, which runs after callbacks only for those whose before callback ran, and
        // logs callback exceptions, every after callback runs here and exceptions propagate.
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            callbacks.get(i).afterHookedMethod(param);
        }
        if (param.getThrowable() != null) {
            throw param.getThrowable();
        }
        return param.getResult();
    }
}
