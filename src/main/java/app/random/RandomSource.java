package app.random;

import java.util.Random;

/**
 * A source for {@link java.util.Random} instances.
 */
public abstract class RandomSource extends RandomSourceBase {

    /**
     * Subclasses supply the instance; ThreadLocalRandomSource returns one per calling thread.
     */
    public abstract Random random();
}
