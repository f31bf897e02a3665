package app.files;

import java.io.File;

/**
 * Represents a directory node in a {@link FileTree}.
 */
public abstract class DirNode extends FileNode {
    /**
     * Common type returned by FileTreeIterator.entryFor for both directory entry kinds.
     */
    public DirNode(File file) {
        super(file);
    }
}
