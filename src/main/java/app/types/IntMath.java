package app.types;

public abstract class IntMath {
    /**
     * Turns a 1-based kind into its 0-based ordinal.
     */
    public static int ordinal(int kind) {
        // Kind 1 gives 0. Kind 0 gives -1, which is no valid ordinal.
        return kind - 1;
    }
}
