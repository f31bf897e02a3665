/*
 * Stand-in for the Xposed framework's IXposedHookLoadPackage: the entry that the Xposed host calls
 * in each process it loads the module into.
 */
package de.robv.android.xposed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

public interface IXposedHookLoadPackage {
    void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable;
}
