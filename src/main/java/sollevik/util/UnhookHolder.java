/*
 * Serializable holder for one Xposed Unhook; toString uses String.valueOf, so a null Unhook prints
 * as "null".
 */
package sollevik.util;

import de.robv.android.xposed.XC_MethodHook;

import java.io.Serializable;

public final class UnhookHolder implements Serializable {

    public XC_MethodHook.Unhook unhook;

    @Override
    public final String toString() {
        return String.valueOf(unhook);
    }

}
