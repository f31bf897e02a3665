package app.files;

import java.io.File;

/**
 * Represents a directory node which, once entered, produces each of the
 * directory's immediate children. Once all children have been produced,
 * the directory's path will be returned. This class emits a post-order
 * tree traversal.
 */
public final class DirChildEntry extends DirNode {
    public boolean visited;
    public File[] children;
    public int index;
    public boolean listFailed;
    public final FileTreeIterator owner;

    public DirChildEntry(FileTreeIterator owner, File file) {
        super(file);
        this.owner = owner;
    }

    @Override
    public final File nextFile() {

        // The listing is tried once; listFailed stops a null result from being retried on every
        // call.
        if (!listFailed && children == null) {
            children = file.listFiles();

            if (children == null) {
                listFailed = true;
            }
        }

        if (children != null && index < children.length)
            return children[index++];

        // The directory's own path comes after all children, or alone if listing failed or the
        // directory is empty; after that, null pops the entry.
        if (!visited) {
            visited = true;
            return file;
        } else {
            return null;
        }
    }
}
