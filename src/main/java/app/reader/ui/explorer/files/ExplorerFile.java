package app.reader.ui.explorer.files;

import java.util.List;

/**
 * A file or folder an explorer list shows.
 */
public interface ExplorerFile {

    String getName();

    String getAbsolutePath();

    boolean exists();

    boolean isDirectory();

    /** The folder's files and folders, or none. */
    List<ExplorerFile> listFiles();

    /** The folder holding this one, or null at the top. */
    ExplorerFile getParent();
}
