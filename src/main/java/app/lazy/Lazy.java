/*
 * Interface implemented by the three lazy holders; getValue returns the held value.
 */
package app.lazy;

public interface Lazy {
    public Object getValue();
}
