package app.hook3;

import app.hooks.PackageInstallHook;
import app.nethook.SystemServiceHook;

/**
 * The system-process start, run once user 0 is unlocked.
 */
public final class HookStarter {

    /**
     * The package install hook is installed first, then the service lookup hook.
     */
    public static void startHooks() {
        new PackageInstallHook().initOnce();
        new SystemServiceHook().initOnce();
    }
}
