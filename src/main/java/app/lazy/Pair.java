/*
 * Immutable two-element value whose equality, hashing and printing all use both elements; either
 * element may be null. Equality checks first, then second, so pairs with the same elements in
 * swapped order are not equal.
 */
package app.lazy;

import java.io.Serializable;

import sollevik.util.Utils;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }


    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Pair)) {
            return false;
        } else {
            Pair other = (Pair) o;
            if (!Utils.nullSafeEquals(this.first, other.first)) {
                return false;
            } else {
                return Utils.nullSafeEquals(this.second, other.second);
            }
        }
    }

    public String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }

    public int hashCode() {
        int secondHash = 0;
        Object value = this.first;
        // The hash is 31 times the first element's hash plus the second's, with null counting as
        // 0. Hashes 2 and 5 give 67, and (null, 5) gives 5.
        int result = (value == null ? 0 : value.hashCode()) * 31;
        value = this.second;
        if (value != null) {
            secondHash = value.hashCode();
        }

        return result + secondHash;
    }
}
