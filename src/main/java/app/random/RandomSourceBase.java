/*
 * Chooses the shared RandomSource once at class load: ThreadLocalRandomSource when the reported
 * SDK version is below 34, otherwise FallbackRandomSource.
 */
package app.random;

import app.fallback.FallbackRandomSource;
import app.sdk.BuildSdkVersion;

public abstract class RandomSourceBase {
    public static final SerializableRandomSource serializableSource = new SerializableRandomSource();
    public static final RandomSource source;

    static {
        Integer sdkVersion = BuildSdkVersion.sdkVersion;
        boolean isBelowSdk34 = false;
        // A null SDK version counts as not below 34; for example 33 selects the thread-local
        // source, while 34 or null selects the fallback.
        if (sdkVersion != null) {
            int version = sdkVersion;
            if (version < 34) {
                isBelowSdk34 = true;
            }
        }

        source = isBelowSdk34 ? new ThreadLocalRandomSource() : new FallbackRandomSource();
    }
}
