package app.fallback;

import app.random.RandomSource;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Random source over the JDK's per-thread generator.
 */
public final class FallbackRandomSource extends RandomSource {
    @Override
    public final Random random() {
        // Each call returns the current thread's generator. Don't hand the Random to another
        // thread.
        return ThreadLocalRandom.current();
    }
}
