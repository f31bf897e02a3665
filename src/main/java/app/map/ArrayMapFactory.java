package app.map;

import android.util.ArrayMap;

import sollevik.func.Supplier2;
import sollevik.util.LambdaBase;

/**
 * Stateless factory; each get() returns a new empty ArrayMap.
 */
public final class ArrayMapFactory extends LambdaBase implements Supplier2 {
    public static final ArrayMapFactory instance = new ArrayMapFactory();

    @Override
    public final Object get() {
        return new ArrayMap<>();
    }
}
