/*
 * Immutable holder for a single boolean value, fixed when constructed.
 */
package app.flag;

public final class BooleanFlag {
    public final boolean value;

    public BooleanFlag(boolean value) {
        this.value = value;
    }
}
