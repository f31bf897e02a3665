/*
 * Shared stateless supplier whose get returns a new LazyHolder on each call, feeding
 * LazyHolder.value.
 */
package app.init.lazy;

import sollevik.func.Supplier2;
import sollevik.util.Placeholder;

public final class LazyHolderFactory extends Placeholder implements Supplier2 {
    public static final LazyHolderFactory instance = new LazyHolderFactory();

    @Override
    public final Object get() {
        return new LazyHolder();
    }
}
