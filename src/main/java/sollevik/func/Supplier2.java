/*
 * Generic no-argument supplier; LoggerSupplier implements it raw to build logging objects.
 */
package sollevik.func;

public interface Supplier2<T> {

    T get();

}
