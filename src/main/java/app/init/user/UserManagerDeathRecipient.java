/*
 * Clears UserUnlockChecker's cached binder and user manager when the user service dies, so the
 * next unlock check fetches the service again.
 */
package app.init.user;

import android.os.IBinder;
import android.util.Log;

public final class UserManagerDeathRecipient implements IBinder.DeathRecipient {
    @Override
    public final void binderDied() {
        Log.w("SolleVikHook", "um is dead");
        UserUnlockChecker._binder.unlinkToDeath(this, 0);
        UserUnlockChecker._binder = null;
        UserUnlockChecker._userManager = null;
    }
}
