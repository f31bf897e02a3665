package app.files;

import java.io.File;

/**
 * Represents a directory node which, once entered, first produces the
 * directory's own path and then each of the directory's immediate children,
 * i.e. this class emits a pre-order tree traversal.
 */
public final class DirEntry extends DirNode {
    public final FileTreeIterator owner;
    public boolean visited;
    public File[] children;
    public int index;

    public DirEntry(FileTreeIterator owner, File file) {
        super(file);
        this.owner = owner;
    }

    @Override
    public final File nextFile() {
        if (!visited) {
            visited = true;
            return file;
        }

        // Once the listed children are used up, null tells the iterator to pop this entry.
        if (children != null && index >= children.length) {
            return null;
        }

        // The directory is listed lazily, on the second call. A null listing (I/O error or not a
        // directory) or an empty one ends the entry.
        if (children == null) {
            children = file.listFiles();

            if (children == null || children.length == 0) {
                return null;
            }
        }

        return children[index++];
    }
}
