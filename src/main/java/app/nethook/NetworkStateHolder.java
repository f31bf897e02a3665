package app.nethook;

/**
 * Network state target; its subscriptions are kept for its class by InstanceFactory.
 */
public final class NetworkStateHolder {
    /**
     * Null until an install succeeds for user 0. HookTest shows later installs keep the first
     * instance.
     */
    public static volatile NetworkStateHolder instance;

    public final int state;

    public NetworkStateHolder(int state) {
        this.state = state;
    }
}
