package app.reader.ui.explorer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.utils.ThemeUtils;

import com.ixrovel.android.explorer.FileExplorerAdapter;

import java.io.File;

/**
 * Shows a folder list's folder as its title, and offers the default folder while that one can't be
 * written to.
 */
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
        ThemeUtils.setVisible(defaultFolderHeader, !new File(path).canWrite());
    }
}
