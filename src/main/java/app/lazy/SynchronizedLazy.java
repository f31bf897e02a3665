/*
 * Lazy value guarded by double-checked locking on the object itself. The volatile read answers
 * without locking once the value is set, and the re-check under the lock means the initializer
 * runs only once.
 */
package app.lazy;

import java.io.Serializable;

import sollevik.func.Supplier2;

public final class SynchronizedLazy implements Lazy, Serializable {
    public Supplier2 initializer;

    public volatile Object value;
    public final Object lock;


    public SynchronizedLazy(Supplier2 initializer) {
        this.initializer = initializer;
        this.value = UnitValue.UNINITIALIZED;
        this.lock = this;
    }

    public Object getValue() {
        Object current = this.value;
        if (current != UnitValue.UNINITIALIZED) {
            return current;
        }
        Object result;
        synchronized (lock) {
            result = this.value;
            if (result == UnitValue.UNINITIALIZED) {
                // If get throws, value stays UNINITIALIZED and the initializer is kept, so the
                // next call retries.
                result = initializer.get();
                this.value = result;
                this.initializer = null;
            }
        }
        return result;
    }

    public String toString() {
        // Printing never triggers the initializer; an unset value shows a fixed message instead.
        return this.value != UnitValue.UNINITIALIZED ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
