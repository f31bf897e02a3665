package app.event;

import java.lang.reflect.Method;

/**
 * A subscriber and the method of it that an event calls.
 */
public final class Subscription {
    public final Object subscriber;
    /**
     * Kept as given. HookTest calls odd-rank subscribers for app callers and leaves even ranks
     * out.
     */
    public final int rank;
    public final MethodSignature methodSignature;

    public Subscription(Object subscriber, int rank, Method method) {
        this.subscriber = subscriber;
        this.rank = rank;
        // The method is stored as given and is not made accessible here.
        this.methodSignature = new MethodSignature(method);
    }

    public static final class MethodSignature {
        public final Method method;

        public MethodSignature(Method method) {
            this.method = method;
        }
    }
}
