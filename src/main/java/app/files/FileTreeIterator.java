/*
 * Walks a file tree depth-first using a stack of FileNode producers, starting from one node for
 * the root. computeNext asks the top node for a file, pops nodes that return null, and pushes a
 * new directory entry for each child directory, so that entry decides when its directory itself is
 * emitted. hasNext caches the found file in next with state 1, and next hands it out.
 */
package app.files;

import app.init.InitializerException;
import app.types.IntMath;
import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A read-only iterator that depth-first traverses a {@link FileTree}.
 */
public final class FileTreeIterator implements Iterator<File> {

    public final FileTree tree;
    public final ArrayDeque<FileNode> stack;

    // state: 1 - next value ready, 2 - next value not computed yet,
    // 3 - no more values, 4 - computing or computation failed
    public int state;
    public Object next;

    @Override
    public final boolean hasNext() {
        // State 4 stays set if computeNext threw partway, for example while listing a directory,
        // so later calls fail here instead of resuming from a half-updated stack.
        if (state == 4) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        switch (IntMath.ordinal(state)) {
            case 0:
                return true;
            case 2:
                return false;
            default:
                return computeNext();
        }
    }

    @Override
    public final File next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        } else {
            // Marks the cached value as consumed, so the following hasNext walks further instead
            // of returning the same file again.
            state = 2;
            return (File) next;
        }
    }


    public FileTreeIterator(FileTree tree) {
        this.tree = tree;
        this.state = 2;

        stack = new ArrayDeque<>();
        if (this.tree.root.isDirectory()) {
            this.stack.push(this.entryFor(this.tree.root));
        } else if (this.tree.root.isFile()) {
            this.stack.push(new SingleFileNode(this.tree.root));
        } else {
            // A root that is neither a directory nor a file, such as a missing path, leaves the
            // stack empty and yields no files.
            this.state = 3;
        }

    }

    private boolean computeNext() {
        state = 4;
        File nextFile;

        while (true) {
            FileNode topEntry = stack.peek();
            if (topEntry == null) {
                nextFile = null;
                break;
            }
            nextFile = topEntry.nextFile();

            if (nextFile == null) {
                this.stack.pop();
                continue;
            }
            // A node returning its own file means a directory is being emitted, and plain files
            // are emitted directly; only child directories fall through to be pushed.
            if (nextFile.equals(topEntry.file) || !nextFile.isDirectory()) {
                break;
            }

            // depth limit: stop descending once the stack is this deep
            if (this.stack.size() >= Integer.MAX_VALUE) {
                break;
            }
            stack.push(this.entryFor(nextFile));
        }

        if (nextFile != null) {
            next = nextFile;
            state = 1;
        } else {
            state = 3;
        }

        return state == 1;
    }

    public final DirNode entryFor(File file) {
        // Mode case 0 gives pre-order DirEntry nodes and case 1 post-order DirChildEntry nodes;
        // any other case throws InitializerException.
        switch (IntMath.ordinal(this.tree.mode)) {
            case 0:
                return new DirEntry(this, file);
            case 1:
                return new DirChildEntry(this, file);
            default:
                throw new InitializerException();
        }
    }


    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
