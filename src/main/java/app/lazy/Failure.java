/*
 * Wraps a Throwable as a serializable value. Two Failures are equal when their exceptions match
 * under nullSafeEquals, and the hash is the exception's own hash.
 */
package app.lazy;

import java.io.Serializable;

import sollevik.util.Utils;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }

    public boolean equals(Object o) {
        return o instanceof Failure && Utils.nullSafeEquals(this.exception, ((Failure) o).exception);
    }

    public int hashCode() {
        return this.exception.hashCode();
    }

    public String toString() {
        return "Failure(" + this.exception + ')';
    }
}
