package app.reader.ui.explorer;

import app.reader.ui.explorer.files.ExplorerFile;

/** Hears what the user does in an explorer list. */
public interface ExplorerItemListener {
    void onOpenFile(ExplorerFile file);

    void onSelectionChanged();

    boolean onFolderChanged(ExplorerFile folder);
}
