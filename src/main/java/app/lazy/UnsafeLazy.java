/*
 * Lazy value with no synchronization: calls from several threads may each run the initializer and
 * overwrite value, so it suits single-thread use. After the first run the initializer is released.
 */
package app.lazy;

import java.io.Serializable;

import sollevik.func.Supplier2;

public final class UnsafeLazy implements Lazy, Serializable {

    public Supplier2 initializer;
    public Object value;

    public Object getValue() {
        if (this.value == UnitValue.UNINITIALIZED) {
            this.value = initializer.get();
            this.initializer = null;
        }

        return this.value;
    }

    @Override
    public String toString() {
        return this.value != UnitValue.UNINITIALIZED ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
