package app.files;

import com.google.gson.internal.bind.ModuleSupport;
import java.io.File;

public abstract class FileUtils extends ModuleSupport {
    public static boolean deleteRecursively(File f) {
        FileTree tree = new FileTree(f);
        FileTreeIterator it = new FileTreeIterator(tree);
        boolean wasSuccessful = true;
        while (true) {
            if (!it.hasNext()) {
                return wasSuccessful;
            }
            File file = it.next();

            // A file counts as handled if it was deleted or is already gone; once a failure sets
            // wasSuccessful to false, it stays false while iteration continues and is returned.
            if (file.delete() || !file.exists()) {
                if (wasSuccessful)
                continue;
            }
            wasSuccessful = false;
        }
    }
}
