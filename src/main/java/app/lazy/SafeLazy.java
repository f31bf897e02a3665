/*
 * Lock-free lazy value. Threads that find the slot still UNINITIALIZED may each run the
 * initializer, but a compare-and-set through UPDATER stores only the first result. Every caller
 * then returns that stored value, and the initializer reference is dropped once a result lands.
 */
package app.lazy;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import sollevik.func.Supplier2;

public final class SafeLazy implements Lazy, Serializable {

    // updates the field named below by reflection
    public static final AtomicReferenceFieldUpdater UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class, "\u052a");
    public volatile Supplier2 initializer;
    public volatile Object Ԫ;

    public Object getValue() {
        Object current = this.Ԫ;
        if (current != UnitValue.UNINITIALIZED) {
            return current;
        }
        final Supplier2 initializer = this.initializer;
        if (initializer != null) {
            // Runs outside any lock, so under contention the initializer can run more than once.
            Object newValue = initializer.get();

            do {
                if (UPDATER.compareAndSet(this, UnitValue.UNINITIALIZED, newValue)) {
                    this.initializer = null;
                    return newValue;
                }
            } while (UPDATER.get(this) == UnitValue.UNINITIALIZED);
        }

        return this.Ԫ;
    }

    public String toString() {
        return this.Ԫ != UnitValue.UNINITIALIZED ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
