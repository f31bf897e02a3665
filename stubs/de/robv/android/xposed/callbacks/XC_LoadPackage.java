/*
 * Stand-in for the Xposed framework's XC_LoadPackage: what the Xposed host tells the module about
 * the process it was loaded into.
 */
package de.robv.android.xposed.callbacks;

import android.content.pm.ApplicationInfo;

/**
 * Unlike Xposed, declares no abstract handleLoadPackage.
 */
public abstract class XC_LoadPackage {
    public static final class LoadPackageParam {
        public String packageName;
        public String processName;
        public ClassLoader classLoader;
        public ApplicationInfo appInfo;
        public boolean isFirstApplication;
    }
}
