package app.hooks;

import android.content.pm.PackageManager;

import java.lang.reflect.Method;

import app.hook.HookCallback;
import app.hook4.ReflectUtils;
import sollevik.hook.BaseHook;
import sollevik.util.Utils;

/**
 * Watches the installs that the system reports back to the installer.
 */
public final class PackageInstallHook extends BaseHook {
    /**
     * PackageManager.INSTALL_SUCCEEDED, which is 1. HookTest shows that only this return code, for
     * user 0, creates the holder.
     */
    public final int priority = PackageManager.INSTALL_SUCCEEDED;

    @Override
    public final void installHooks() throws NoSuchMethodException {
        // Matched by name alone, so overloads of sendOnPackageInstalled are not told apart.
        Method method = ReflectUtils.findMethod(ReflectUtils.findClass("com.android.server.pm.PackageInstallerSession"),
                m -> Utils.nullSafeEquals(((Method) m).getName(), "sendOnPackageInstalled"));
        addHook(ReflectUtils.hookMethod(method, new HookCallback(7, this)));
    }
}
