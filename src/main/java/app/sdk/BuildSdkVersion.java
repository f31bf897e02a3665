package app.sdk;

/**
 * Reads the Android SDK level by reflection, so this class also loads off Android.
 */
@SuppressWarnings("ConstantConditions")
public abstract class BuildSdkVersion {
    public static final Integer sdkVersion;

    static {
        Integer sdkInt = null;
        try {
            // Reflection avoids a compile-time link to android.os.Build; a missing class or field
            // leaves sdkInt null.
            final Object sdkIntRef =
                    Class.forName("android.os.Build$VERSION")
                            .getField("SDK_INT")
                            .get(null);
            // A value that is not an Integer is treated as unknown.
            sdkInt =
                    sdkIntRef instanceof Integer
                            ? (Integer) sdkIntRef
                            : null;
        } catch (final Throwable t) {
        }
        //  final result ensurance - if no known sdk version
        if (sdkInt == null || sdkInt <= 0)
            //  null means this might not be Android, or there was some problem
            sdkInt = null;

        // Set exactly once: null when unknown or not positive, otherwise the platform SDK level.
        sdkVersion = sdkInt;
    }
}
