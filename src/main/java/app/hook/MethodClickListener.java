/*
 * Turns a click into a reflective call of a one-boolean method on a fixed target, always passing
 * true. The launcher hook uses it to open the widgets preview from the entry frame.
 */
package app.hook;

import android.view.View;

import java.lang.reflect.Method;

import sollevik.log.HookLog;

public final class MethodClickListener implements View.OnClickListener {

    public final Method method;

    public final Object target;

    public MethodClickListener(Method method, Object obj) {
        this.method = method;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        try {
            HookLog.logDebug("miui.home OnClick");
            Object[] args = {Boolean.TRUE};
            this.method.invoke(this.target, args);
        } catch (Throwable thrown) {
            // Failures, including an InvocationTargetException from the called method, leave
            // onClick unwrapped and undeclared, through the unchecked cast below.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
