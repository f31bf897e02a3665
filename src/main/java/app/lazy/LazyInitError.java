/*
 * Error subclass built from a message alone, carrying no cause.
 */
package app.lazy;

public final class LazyInitError extends Error {

    public LazyInitError(String message) {
        super(message);
    }
}
