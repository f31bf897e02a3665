/*
 * Polls whether user 0 is unlocked, sleeping six seconds between checks, then starts the hooks
 * once.
 */
package app.worker;

import app.hook3.HookStarter;
import app.init.user.UserUnlockChecker;

import sollevik.log.HookLog;

public final class UnlockWaitRunnable implements Runnable {
    public final HookStarter target;

    public UnlockWaitRunnable(HookStarter target) {
        this.target = target;
    }

    @Override
    public final void run() {
        try {
            while (!UserUnlockChecker.isUserUnlocked()) {
                HookLog.logDebug("not unlocked, waiting for 6s...");
                Thread.sleep(6000L);
            }

            HookStarter.startHooks();

        } catch (Throwable e) {
            // A RemoteException or an interrupt while waiting lands here, so startHooks is skipped
            // and nothing retries.
            HookLog.logErrorWithCause("createPost", e);
        }

    }
}
