/*
 * Lists the current folder's children, filtered by the hidden-file option and by Filetype, and
 * sorted with folders first and then by name ignoring case. It shows them as rows, with an
 * optional parent row at the top. Opening a folder, by tap or through the parent row, lets the
 * listener take over first and otherwise reloads the list in place. Selection is kept by absolute
 * path across folder changes, so files from several folders can be selected together. bookFolders
 * only makes matching rows bold.
 */
package com.ixrovel.android.explorer;

import android.graphics.Typeface;
import app.files.core.options.ExplorerOptions;
import app.reader.ui.explorer.ExplorerItemListener;
import app.reader.ui.explorer.files.ExplorerFile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A folder's files, folders first; a tap opens a folder, boxes select rows. */
public class FileExplorerAdapter extends RecyclerView.Adapter<FileExplorerAdapter.FileHolder> {
    public enum Filetype {
        All, Folders
    }

    public final MnoActivity activity;
    public final ExplorerOptions options;
    public final boolean showParent;
    /**
     * Optional. It can take over folder changes, and it is told about file opens and selection
     * changes.
     */
    public ExplorerItemListener listener;
    public ExplorerFile currentFolder;
    /**
     * When set, the parent row disappears once currentFolder's path equals root's, so the parent
     * row cannot lead above it.
     */
    public ExplorerFile root;
    /**
     * Read while binding, so changing it only shows after the rows are bound again.
     */
    public boolean selectionEnabled;
    private Filetype filetype = Filetype.All;
    private final List<ExplorerFile> files = new ArrayList<>();
    /**
     * Keyed by absolute path, so a file listed again after a reload is still checked;
     * LinkedHashMap keeps the order in which boxes were checked.
     */
    private final Map<String, ExplorerFile> selected = new LinkedHashMap<>();
    /**
     * Absolute paths of the folders shown in bold.
     */
    private final List<String> bookFolders = new ArrayList<>();

    public static class FileHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final CheckBox check;

        public FileHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.explorer_icon);
            name = view.findViewById(R.id.explorer_name);
            check = view.findViewById(R.id.explorer_check);
        }
    }

    public FileExplorerAdapter(MnoActivity activity, ExplorerOptions options, ExplorerFile folder, boolean showParent) {
        this.activity = activity;
        this.options = options;
        this.showParent = showParent;
        this.currentFolder = folder;
        // Lists the folder at once, so folder must not be null.
        load();
    }

    public void setBookFolders(List<String> folders) {
        bookFolders.clear();
        bookFolders.addAll(folders);
        notifyDataSetChanged();
    }

    public void setFiletype(Filetype filetype) {
        this.filetype = filetype;
        // The list is reloaded because the filter is applied while listing, not while binding.
        load();
    }

    public void open(ExplorerFile folder) {
        // If the listener returns true it handles the change, and the adapter keeps its current
        // folder.
        if (listener != null && listener.onFolderChanged(folder)) {
            return;
        }
        currentFolder = folder;
        load();
    }

    public ArrayList<ExplorerFile> getSelectedFiles() {
        // Returns a copy, in the order the boxes were checked.
        return new ArrayList<>(selected.values());
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    private void load() {
        files.clear();
        for (ExplorerFile file : currentFolder.listFiles()) {
            // Names starting with a dot are dropped unless showHidden is set; in Folders mode,
            // plain files are dropped too.
            if ((options.showHidden || !file.getName().startsWith(".")) && (filetype == Filetype.All || file.isDirectory())) {
                files.add(file);
            }
        }
        // Folders sort before files, and names within each group compare ignoring case: folder
        // "zip" with files "b.pdf" and "A.epub" sorts as zip, A.epub, b.pdf.
        Collections.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        notifyDataSetChanged();
    }

    private boolean hasParentRow() {
        // A parent row needs showParent, a parent folder to go to, and a current folder that is
        // not root.
        return showParent && currentFolder.getParent() != null
                && (root == null || !root.getAbsolutePath().equals(currentFolder.getAbsolutePath()));
    }

    @Override
    public int getItemCount() {
        // Five listed files plus a parent row give six positions.
        return files.size() + (hasParentRow() ? 1 : 0);
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(activity).inflate(R.layout.explorer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder holder, int position) {
        if (hasParentRow() && position == 0) {
            ExplorerFile parent = currentFolder.getParent();
            holder.name.setText(R.string.explorer_parent_folder);
            holder.icon.setImageResource(R.drawable.ic_explorer_folder);
            holder.check.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(view -> open(parent));
            return;
        }
        // Positions shift by one when the parent row takes position 0, so position 1 maps to
        // files[0].
        ExplorerFile file = files.get(position - (hasParentRow() ? 1 : 0));
        holder.name.setText(file.getName());
        holder.name.setTypeface(null, bookFolders.contains(file.getAbsolutePath()) ? Typeface.BOLD : Typeface.NORMAL);
        holder.icon.setImageResource(file.isDirectory() ? R.drawable.ic_explorer_folder : R.drawable.ic_explorer_file);
        holder.check.setVisibility(selectionEnabled ? View.VISIBLE : View.GONE);
        // Rows are recycled, so each bind resets the checkbox from selected.
        holder.check.setChecked(selected.containsKey(file.getAbsolutePath()));
        // This is a click listener, not a change listener, so setChecked during binding does not
        // alter selected; by the time a click arrives, isChecked already shows the new state.
        holder.check.setOnClickListener(view -> {
            if (holder.check.isChecked()) {
                selected.put(file.getAbsolutePath(), file);
            } else {
                selected.remove(file.getAbsolutePath());
            }
            if (listener != null) {
                listener.onSelectionChanged();
            }
        });
        // A tap on a folder opens it in place; a tap on a file goes to the listener and does
        // nothing when there is none.
        holder.itemView.setOnClickListener(view -> {
            if (file.isDirectory()) {
                open(file);
            } else if (listener != null) {
                listener.onOpenFile(file);
            }
        });
    }
}
