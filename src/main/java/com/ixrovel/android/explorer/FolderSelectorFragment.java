/*
 * Explorer list limited to folders with selection on; its context action adds each selected folder
 * path to FolderManagerActivity and closes the activity. The folder open at onStop is kept in a
 * static field, and getFolder reopens it next time. If nothing is cached, or the cached folder no
 * longer exists, getFolder falls back to the default storage directory.
 */
package com.ixrovel.android.explorer;

import app.reader.ui.explorer.BaseExplorerFragment;
import app.reader.ui.explorer.files.ExplorerFile;
import app.reader.ui.explorer.files.LocalFile;
import app.core.main.storage.StorageUtils;

import com.ixrovel.android.library.activities.FolderManagerActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;


public class FolderSelectorFragment extends BaseExplorerFragment {
    /**
     * Static, so it is shared by every instance and outlives the fragment for as long as the
     * process lives.
     */
    public static ExplorerFile cachedFolder;

    @Override
    public void configureList() {
        super.configureList();
        adapter.setFiletype(FileExplorerAdapter.Filetype.Folders);
        adapter.selectionEnabled = true;
    }

    @Override
    public ExplorerFile getFolder() {
        ExplorerFile folder = cachedFolder;
        // For example, if the cached folder was deleted, exists() is false and the default storage
        // directory is opened instead.
        return (folder == null || !folder.exists()) ? new LocalFile(StorageUtils.getDefaultDirectory()) : cachedFolder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.folder_selector_fragment;
    }

    @Override
    public boolean allowsSelection() {
        return true;
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_folder_selector_context;
    }

    @Override
    public boolean onContextItemSelected(int id) {
        // Any other menu id returns false so it can be handled elsewhere.
        if (id != R.id.add_btn) {
            return false;
        }
        for (ExplorerFile file : adapter.getSelectedFiles()) {
            FolderManagerActivity.addNewPath(file.getAbsolutePath());
        }
        // The activity closes only after every selected path has been added.
        activity.finish();
        return true;
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        // Stored on each stop so the next getFolder call reopens the same place.
        cachedFolder = adapter.currentFolder;
    }

    @Override
    public void onOpenFile(ExplorerFile file) {
    }

    @Override
    public boolean onFolderChanged(ExplorerFile file) {
        return false;
    }
}
