package app.files;

import java.io.File;

/**
 * Represents a file or directory node in a {@link FileTree} which produces
 * files one at a time.
 */
public abstract class FileNode {
    public final File file;

    public FileNode(File file) {
        this.file = file;
    }

    /**
     * Returns the next path, or null once this node is exhausted.
     */
    public abstract File nextFile();
}
