/*
 * Callbacks from a folder list: a file opened, the selection changed, or the folder changed.
 */
package app.reader.ui.explorer;

import app.reader.ui.explorer.files.ExplorerFile;

public interface ExplorerItemListener {
    void onOpenFile(ExplorerFile file);

    void onSelectionChanged();

    boolean onFolderChanged(ExplorerFile folder);
}
