package app.files;

import java.io.File;

/**
 * Represents a node which only emits a single file path.
 */
public final class SingleFileNode extends FileNode {
    public boolean visited;

    public SingleFileNode(File file) {
        super(file);
    }

    /**
     * Emits the file exactly once, then null, so the iterator pops this node.
     */
    @Override
    public final File nextFile() {
        if (visited) {
            return null;
        }
        else {
            visited = true;
            return file;
        }
    }
}
