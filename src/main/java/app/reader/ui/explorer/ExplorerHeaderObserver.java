/*
 * Observes a folder adapter's data changes. Each change sets the title to the adapter's current
 * folder path and shows the default-folder header only when that path cannot be written to.
 */
package app.reader.ui.explorer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.utils.ThemeUtils;

import com.ixrovel.android.explorer.FileExplorerAdapter;

import java.io.File;

/** Titles a folder list; offers the default folder while it is not writable. */
public class ExplorerHeaderObserver extends RecyclerView.AdapterDataObserver {
    public final FileExplorerAdapter adapter;
    public final TextView title;
    public final View defaultFolderHeader;

    public ExplorerHeaderObserver(FileExplorerAdapter adapter, TextView title, View defaultFolderHeader) {
        this.adapter = adapter;
        this.title = title;
        this.defaultFolderHeader = defaultFolderHeader;
    }

    @Override
    public void onChanged() {
        String path = adapter.currentFolder.getAbsolutePath();
        title.setText(path);
        // canWrite is also false for a path that does not exist, so the header shows then too.
        ThemeUtils.setVisible(defaultFolderHeader, !new File(path).canWrite());
    }
}
