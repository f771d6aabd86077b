package app.reader.ui.explorer;

import app.reader.ui.explorer.files.ExplorerFile;

/**
 * Hears what the user does in an explorer list.
 */
public interface ExplorerItemListener {

    /** A file (not a folder) was tapped. */
    void onOpenFile(ExplorerFile file);

    /** Folders or files were selected or unselected. */
    void onSelectionChanged();

    /** The list is about to show the folder; true when the listener took the change itself. */
    boolean onFolderChanged(ExplorerFile folder);
}
