/*
 * Reports whether user 0 is unlocked by asking the system user manager, caching its binder and
 * interface in static fields. The first call fetches the service and links the death recipient.
 * Any call made after the death recipient has cleared both fields does the same again.
 */
package app.init.user;

import android.content.Context;
import android.os.IBinder;
import android.os.IUserManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public abstract class UserUnlockChecker {
    public static IUserManager _userManager = null;

    public static boolean isUserUnlocked() throws RemoteException {
        IUserManager manager;
        // The service is fetched only when both caches are empty; a null service leaves them
        // empty, so the next call looks it up again.
        if (_binder == null && _userManager == null) {
            IBinder service = ServiceManager.getService(Context.USER_SERVICE);
            _binder = service;
            if (service == null) {
                manager = null;
            } else {
                try {
                    service.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    Log.e("SolleVikHook", Log.getStackTraceString(e));
                }

                _userManager = IUserManager.Stub.asInterface(_binder);
                manager = _userManager;
            }
        } else {
            manager = _userManager;
        }
        if (manager == null) {
            return false;
        }
        // Asks about user 0 only; a RemoteException from this call propagates to the caller.
        return manager.isUserUnlocked(0);
    }

    public static IBinder _binder = null;

    public static final UserManagerDeathRecipient deathRecipient = new UserManagerDeathRecipient();

}
