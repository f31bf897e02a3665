/*
 * Shared stateless supplier whose get returns a new MapHolder on each call, feeding
 * MapHolder.value.
 */
package app.map.holder;

import sollevik.func.Supplier2;
import sollevik.util.Placeholder;

public final class MapHolderFactory extends Placeholder implements Supplier2 {
    public static final MapHolderFactory instance = new MapHolderFactory();

    @Override
    public final Object get() {
        return new MapHolder();
    }
}
