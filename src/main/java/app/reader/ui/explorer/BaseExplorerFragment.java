/*
 * Base fragment for folder browsing. onCreateView builds a file adapter on the subclass's start
 * folder, keeps the header showing the adapter's current path, and attaches the storage spinner
 * controller. The adapter reports selections back through onSelectionChanged, which opens,
 * retitles or finishes a contextual action mode. Subclasses supply the layout, the menu and what
 * each menu item does. onAttach must run before onCreateView, because the adapter is built with
 * the activity it stores.
 */
package app.reader.ui.explorer;

import app.files.core.options.ExplorerOptions;
import app.reader.ui.explorer.files.ExplorerFile;
import app.reader.ui.explorer.sdcard.BaseSdcardSpinnerController;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.android.explorer.FileExplorerAdapter;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** Browses the device's folders: storage spinner, path and files. */
public abstract class BaseExplorerFragment extends Fragment implements ExplorerItemListener {
    public MnoActivity activity;
    public FileExplorerAdapter adapter;
    public BaseSdcardSpinnerController spinnerController;
    public RecyclerView recyclerView;
    public ActionMode actionMode;

    public abstract ExplorerFile getFolder();

    public abstract int getLayoutId();

    public abstract boolean allowsSelection();

    public abstract int getMenuId();

    public abstract boolean onContextItemSelected(int id);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be of this type, or the cast throws.
        this.activity = (MnoActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        recyclerView = view.findViewById(R.id.gridview);
        TextView header = view.findViewById(R.id.header_title);
        adapter = new FileExplorerAdapter(activity, new ExplorerOptions(), getFolder(), true);
        // The listener is set before the adapter is attached, so taps and selections reach this
        // fragment.
        adapter.listener = this;
        header.setText(adapter.currentFolder.getAbsolutePath());
        // Keeps the header in step whenever the adapter reports a full data change.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                header.setText(adapter.currentFolder.getAbsolutePath());
            }
        });
        // Subclasses may override configureList to set another layout manager; it runs before the
        // adapter is attached.
        configureList();
        recyclerView.setAdapter(adapter);
        spinnerController = new BaseSdcardSpinnerController(view.findViewById(R.id.sd_card_spinner), adapter);
        return view;
    }

    public void configureList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void onSelectionChanged() {
        int count = adapter.getSelectedFiles().size();
        // Fragments that do not allow selection never show the action mode.
        if (!allowsSelection()) {
            return;
        }
        // An empty selection ends the mode; its destroy callback then clears the adapter's
        // selection and nulls the field.
        if (count == 0) {
            if (actionMode != null) {
                actionMode.finish();
            }
            return;
        }
        // The mode is started once and reused, so the title updates in place as the count changes;
        // for example, 3 files give the plural form for 3.
        if (actionMode == null) {
            actionMode = activity.startSupportActionMode(new SelectionActions());
        }
        actionMode.setTitle(getResources().getQuantityString(R.plurals.explorer_selected, count, count));
    }

    public class SelectionActions implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(getMenuId(), menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Nothing in the menu changes when the mode is refreshed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return onContextItemSelected(item.getItemId());
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resetting the field lets the next selection start a new mode. Clearing the selection
            // also covers a mode the user closed.
            actionMode = null;
            adapter.clearSelection();
        }
    }
}
