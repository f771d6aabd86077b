package app.reader.ui.explorer.files;

import java.util.List;

/** A file or folder an explorer list shows. */
public interface ExplorerFile {
    String getName();

    String getAbsolutePath();

    boolean exists();

    boolean isDirectory();

    List<ExplorerFile> listFiles();

    ExplorerFile getParent();
}
