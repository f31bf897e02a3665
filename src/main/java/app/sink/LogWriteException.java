package app.sink;

/**
 * No slot of the ring buffer is free.
 */
public final class LogWriteException extends RuntimeException {
    /**
     * The cause is the Disruptor's InsufficientCapacityException.
     */
    public LogWriteException(Throwable cause) {
        super(cause);
    }
}
