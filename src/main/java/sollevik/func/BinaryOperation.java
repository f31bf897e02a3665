/*
 * Generic operation that combines two values of one type into a result of that same type.
 */
package sollevik.func;

public interface BinaryOperation<T> {
    T apply(T first, T second);
}
