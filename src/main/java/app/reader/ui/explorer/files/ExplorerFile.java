package app.reader.ui.explorer.files;

import java.util.List;

/** A file or folder in an explorer list. */
public interface ExplorerFile {
    String getName();

    String getAbsolutePath();

    boolean exists();

    boolean isDirectory();

    List<ExplorerFile> listFiles();

    /**
     * Returns null at the top of the tree, as LocalFile does at the filesystem root.
     */
    ExplorerFile getParent();
}
