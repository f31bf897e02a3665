/*
 * Keeps a shared LazyHolder inside a Lazy whose supplier is LazyHolderFactory.
 */
package app.init.lazy;

import app.lazy.Lazy;

import com.google.gson.internal.bind.ModuleSupport;

public final class LazyHolder {
    public static final Lazy value = ModuleSupport.lazy(LazyHolderFactory.instance);
}
