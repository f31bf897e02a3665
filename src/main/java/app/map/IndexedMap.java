/*
 * Contract for a map accessed by position: size, removal, replacement and clearing.
 */
package app.map;

public interface IndexedMap {

    int size();

    boolean removeAt(int index);

    void setAt(int index, Object value);

    void clear();
}
