/*
 * Shows a vertical grid of local folders, starting at the folder the host supplies, and reports
 * the chosen folder back to that host. onAttach keeps the host both as the activity and as the
 * CloudFolderListener. onCreateView builds one FileExplorerAdapter and hands it to the header
 * observer, the grid and the sd card spinner controller. The select button sends the adapter's
 * current folder with the sdcard type of the spinner's chosen entry. The default button sends the
 * listener's default folder with SdcardType.DEFAULT, and moving to another folder scrolls the grid
 * back to the top.
 */
package com.ixrovel.android.explorer;

import app.files.core.options.ExplorerOptions;
import app.reader.ui.cloud.CloudFolderListener;
import app.reader.ui.explorer.ExplorerHeaderObserver;
import app.reader.ui.explorer.ExplorerItemListener;
import app.reader.ui.explorer.files.ExplorerFile;
import app.reader.ui.explorer.files.LocalFile;
import app.reader.ui.explorer.sdcard.BaseSdcardSpinnerController;
import app.core.ui.utils.ThemeUtils;
import app.widgets.ui.fragments.base.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.android.explorer.model.SdcardType;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.view.EmptyRecyclerView;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.File;
import java.util.Collections;

public class FolderPickerFragment extends BaseFragment implements ExplorerItemListener {
    public MnoActivity activity;
    public EmptyRecyclerView recyclerView;
    public CloudFolderListener listener;
    public FileExplorerAdapter adapter;
    public View rootView;
    public BaseSdcardSpinnerController sdCardSpinnerController;

    /**
     * Looks up views in rootView, which is set only in onCreateView, so calling this earlier
     * throws a NullPointerException.
     */
    public View findView(int id) {
        return this.rootView.findViewById(id);
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the host is an MnoActivity that also
        // implements CloudFolderListener.
        this.activity = (MnoActivity) getActivity();
        this.listener = (CloudFolderListener) context;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.select) {
            String path = this.adapter.currentFolder.getAbsolutePath();
            BaseSdcardSpinnerController baseSdcardSpinnerController = this.sdCardSpinnerController;
            // getSelectedItemPosition returns -1 when nothing is selected, and then the first
            // entry is used instead, so entries must not be empty: for example, position -1 sends
            // entries.get(0).type.
            this.listener.onCloudFolderSelected(path, (baseSdcardSpinnerController.spinner.getSelectedItemPosition() >= 0 ? baseSdcardSpinnerController.entries.get(baseSdcardSpinnerController.spinner.getSelectedItemPosition()) : baseSdcardSpinnerController.entries.get(0)).type);
        } else if (id == R.id.select_default) {
            CloudFolderListener defaultListener = this.listener;
            defaultListener.onCloudFolderSelected(defaultListener.getDefaultFolder(), SdcardType.DEFAULT);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.folder_picker_fragment, viewGroup, false);
        EmptyRecyclerView emptyRecyclerView = (EmptyRecyclerView) findView(R.id.gridview);
        this.recyclerView = emptyRecyclerView;
        emptyRecyclerView.setGridLayoutManager(RecyclerView.VERTICAL, R.dimen.ListGridViewColumnWidth, 1);
        // The picker opens on the listener's initial folder, wrapped as a LocalFile.
        FileExplorerAdapter fileExplorerAdapter = new FileExplorerAdapter(this.activity, new ExplorerOptions(), new LocalFile(new File(this.listener.getInitialFolder())), true);
        this.adapter = fileExplorerAdapter;
        fileExplorerAdapter.listener = this;
        TextView textView = (TextView) findView(R.id.header_title);
        View defaultFolderHeader = findView(R.id.select_default_folder_header);
        // The observer is given the adapter and the two header views, so it receives every data
        // change the adapter reports.
        this.adapter.registerAdapterDataObserver(new ExplorerHeaderObserver(this.adapter, textView, defaultFolderHeader));
        // The picker has no book folders, so it is given an empty list.
        this.adapter.setBookFolders(Collections.emptyList());
        this.recyclerView.setAdapter(this.adapter);
        // Both buttons share onClick, which tells them apart by view id.
        ThemeUtils.setOnClickListener(findView(R.id.select), this::onClick);
        ThemeUtils.setOnClickListener(findView(R.id.select_default), this::onClick);
        // The controller is built only after the adapter exists, because it is given that same
        // adapter.
        this.sdCardSpinnerController = new BaseSdcardSpinnerController((Spinner) findView(R.id.sd_card_spinner), this.adapter);
        this.sdCardSpinnerController.update(true, true);
        return this.rootView;
    }

    /**
     * Opening a file and selection changes are ignored; the picker only chooses folders.
     */
    @Override
    public void onOpenFile(ExplorerFile file) {
    }

    @Override
    public void onSelectionChanged() {
    }

    @Override
    public boolean onFolderChanged(ExplorerFile file) {
        // A newly entered folder is shown from its first item, not from the previous folder's
        // scroll position.
        this.recyclerView.getLayoutManager().scrollToPosition(0);
        return false;
    }
}
