/*
 * Supplier that returns a fresh, empty StringBuilder on each get and never reuses one.
 */
package app.threadlocal;

import java.util.function.Supplier;

public final class StringBuilderSupplier implements Supplier<StringBuilder> {

    @Override
    public final StringBuilder get() {
        return new StringBuilder();
    }

}
