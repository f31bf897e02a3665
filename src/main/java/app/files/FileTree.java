package app.files;

import app.tree.TreeIterable;
import java.io.File;
import java.util.Iterator;

/**
 * Represents a tree of {@link File} nodes which can be iterated in various
 * orders.
 */
public final class FileTree implements TreeIterable {

    /**
     * Each call starts a new traversal from root; iterators share nothing but this tree.
     */
    public final File root;
    public final int mode;

    public FileTree(final File root) {
        this.root = root;
        this.mode = 2;
    }

    @Override
    public final Iterator<File> iterator() {
        return new FileTreeIterator(this);
    }
}
