package app.tree;

import java.io.File;
import java.util.Iterator;

/**
 * A tree whose files can be iterated.
 */
public interface TreeIterable extends Iterable<File> {
    /**
     * Same signature as Iterable's, so any Iterable<File> implementation fits.
     */
    Iterator<File> iterator();
}
