/*
 * Stand-in for the Xposed framework's XC_MethodHook, which the Xposed host supplies on a device and
 * no registry serves: a callback run before and after a hooked method, by priority.
 */
package de.robv.android.xposed;

import java.lang.reflect.Member;

public abstract class XC_MethodHook {
    public final int priority;

    public XC_MethodHook() {
        this(50);
    }

    public XC_MethodHook(int priority) {
        this.priority = priority;
    }

    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    /**
     * One call of a hooked method as the callbacks see it.
     */
    public static final class MethodHookParam {
        public Member method;
        public Object thisObject;
        public Object[] args;
        private Object result;
        private Throwable throwable;
        boolean returnEarly;

        public Object getResult() {
            return result;
        }

        /**
         * Sets the result; before the call, this skips the original method.
         */
        public void setResult(Object result) {
            this.result = result;
            this.throwable = null;
            this.returnEarly = true;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        /**
         * Unlike Xposed, where setThrowable is public and also skips the original, here it only
         * records the exception.
         */
        void setThrowable(Throwable throwable) {
            this.throwable = throwable;
            this.result = null;
        }
    }

    /**
     * Removes the hook that XposedBridge.hookMethod installed.
     */
    public final class Unhook {
        private final Member hookMethod;

        Unhook(Member hookMethod) {
            this.hookMethod = hookMethod;
        }

        public Member getHookedMethod() {
            return hookMethod;
        }

        public void unhook() {
            XposedBridge.unhookMethod(hookMethod, XC_MethodHook.this);
        }
    }
}
