package app.event;

import java.util.HashMap;

/**
 * Keeps the subscriptions of each event class, as CopyOnWriteArrayLists of Subscription.
 */
public final class InstanceFactory {
    /**
     * One shared instance, which getDefault also returns.
     */
    public static final InstanceFactory DEFAULT = new InstanceFactory();

    /**
     * Keys are event classes. HookTest puts NetworkStateHolder.class there.
     */
    public final HashMap holder = new HashMap<>();

    public static InstanceFactory getDefault() {
        return DEFAULT;
    }
}
