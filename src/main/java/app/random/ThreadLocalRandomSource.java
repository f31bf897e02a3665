/*
 * RandomSource returning the calling thread's own Random from a RandomThreadLocal, so each thread
 * gets a separate instance.
 */
package app.random;

import java.util.Random;

public final class ThreadLocalRandomSource extends RandomSource {

    public final RandomThreadLocal holder = new RandomThreadLocal();

    @Override
    public final Random random() {
        return (Random) holder.get();
    }
}
