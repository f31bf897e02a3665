package app.hook3;

import android.content.Context;

/**
 * The context of the hooked process, set by the start hooks.
 */
public abstract class AppContextHolder {
    /**
     * Null until a start hook sets it. Volatile, so hook threads see the value.
     */
    public static volatile Context context;
}
