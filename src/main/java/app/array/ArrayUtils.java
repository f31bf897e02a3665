package app.array;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class ArrayUtils {
    /**
     * Appends the deep text of the array, nested arrays included.
     */
    public static void deepToString(Object[] array, StringBuilder builder, ArrayList seen) {
        // Arrays.deepToString writes an array that holds itself as "[...]", so cycles end.
        builder.append(Arrays.deepToString(array));
    }
}
