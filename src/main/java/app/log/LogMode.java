package app.log;

/**
 * How Logger reads the calling thread; it has no AsyncLogger constant, so Logger falls back.
 */
public enum LogMode {
    /**
     * Ordinals follow declaration order: FALLBACK is 0 and UNCACHED is 1.
     */
    FALLBACK,
    UNCACHED
}
