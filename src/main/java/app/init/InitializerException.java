/*
 * Unchecked exception with the four standard constructors; AppInitializer wraps any failure during
 * component creation in it.
 */
package app.init;

public class InitializerException extends RuntimeException {
    public InitializerException() {
    }

    public InitializerException(String message) {
        super(message);
    }

    public InitializerException(String message, Throwable cause) {
        super(message, cause);
    }

    public InitializerException(Throwable cause) {
        super(cause);
    }
}
