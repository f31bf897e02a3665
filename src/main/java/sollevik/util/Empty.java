/*
 * Final class with no members, so it carries no state or behavior.
 */
package sollevik.util;

public final class Empty {
}
