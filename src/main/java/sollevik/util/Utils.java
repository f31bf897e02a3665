package sollevik.util;

@SuppressWarnings("all")
public abstract class Utils {

    /**
     * Returns -1, 0 or 1, never the difference of the two values, so it cannot overflow.
     */
    public static int compareInts(int num1, int num2) {
        return num1 < num2 ? -1 : (num1 == num2 ? 0 : 1);
    }

    /**
     * Return whether the given objects are equal.
     * @param o1 the first object to compare
     * @param o2 the second object to compare
     * @return whether the given objects are equal
     * @see Object#equals(Object)
     */
    public static boolean nullSafeEquals(Object o1, Object o2) {
        // Two nulls are equal, and a null and a non-null value are not equal.
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    public static String concat(String str, Object a) {
        return str + a;
    }

    /**
     * Shared zero-length array, which avoids allocating a new one each time.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];

}
