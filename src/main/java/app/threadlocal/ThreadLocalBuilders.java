/*
 * The static initializer creates a ThreadLocal whose initial value comes from
 * StringBuilderSupplier.
 */
package app.threadlocal;

public abstract class ThreadLocalBuilders {
    public static final int ZERO = 0;

    static {
        ThreadLocal.withInitial(new StringBuilderSupplier());
    }
}
