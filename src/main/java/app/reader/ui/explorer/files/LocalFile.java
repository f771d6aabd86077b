/*
 * Adapts java.io.File to ExplorerFile; each call delegates to the wrapped file, and any file
 * returned is wrapped again.
 */
package app.reader.ui.explorer.files;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A device file or folder. */
public class LocalFile implements ExplorerFile {
    public final File file;

    public LocalFile(File file) {
        this.file = file;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public List<ExplorerFile> listFiles() {
        List<ExplorerFile> files = new ArrayList<>();
        // listFiles returns null when this is not a folder or cannot be read; an empty list is
        // returned in that case.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                files.add(new LocalFile(child));
            }
        }
        return files;
    }

    @Override
    public ExplorerFile getParent() {
        File parent = file.getParentFile();
        // Null when the wrapped path has no parent, as for the file system root.
        return parent != null ? new LocalFile(parent) : null;
    }
}
