/*
 * Keeps a shared MapHolder inside a Lazy supplied by MapHolderFactory.instance.
 */
package app.map.holder;

import app.lazy.Lazy;

import com.google.gson.internal.bind.ModuleSupport;

public final class MapHolder {
    public static final Lazy value = ModuleSupport.lazy(MapHolderFactory.instance);
}
