package app.nethook;

import android.os.ServiceManager;

import app.hook.HookCallback;
import app.hook4.ReflectUtils;
import sollevik.hook.BaseHook;

/**
 * Logs each system service lookup by name and notifies the registered callbacks.
 */
public final class SystemServiceHook extends BaseHook {

    @Override
    public final void installHooks() throws NoSuchMethodException {
        // Hooks exactly getService(String). A callback registered twice is still notified once per
        // lookup.
        addHook(ReflectUtils.hookMethod(ServiceManager.class.getDeclaredMethod("getService", String.class), new HookCallback(3, this)));
    }
}
