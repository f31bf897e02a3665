package app.init.lazy;

import app.lazy.Lazy;

import com.google.gson.internal.bind.ub1c;

/**
 * The value is built on first access through LazyHolderFactory.
 */
public final class LazyHolder {
    public static final Lazy value = ub1c.ՠ(LazyHolderFactory.instance);
}
