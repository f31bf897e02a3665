/*
 * Shared stateless supplier whose get returns a new, empty Android ArrayMap on every call rather
 * than a shared one.
 */
package app.map;

import android.util.ArrayMap;

import sollevik.func.Supplier2;
import sollevik.util.Placeholder;

public final class ArrayMapFactory extends Placeholder implements Supplier2 {
    public static final ArrayMapFactory instance = new ArrayMapFactory();

    @Override
    public final Object get() {
        return new ArrayMap<>();
    }
}
