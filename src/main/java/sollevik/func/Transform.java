/*
 * Generic one-argument function that maps an input of one type to a result.
 */
package sollevik.func;

public interface Transform<T, R> {

    R apply(T input);

}
