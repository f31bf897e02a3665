package app.strategy;

import com.lmax.disruptor.WaitStrategy;

/**
 * How the log consumer waits for records.
 */
public final class DispatchStrategy {
    /**
     * Handed to the Disruptor unchanged. ModuleSupport supplies a blocking wait.
     */
    public final WaitStrategy waitStrategy;

    public DispatchStrategy(WaitStrategy waitStrategy) {
        this.waitStrategy = waitStrategy;
    }
}
