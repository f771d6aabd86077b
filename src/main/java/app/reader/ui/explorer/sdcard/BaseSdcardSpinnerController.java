/*
 * Fills a spinner with storage roots and points a file adapter at the chosen one. update builds
 * the list, picks the entry that holds the adapter's current folder, and shows it; later choices
 * by the user come through onItemSelected. Each shown entry's folder becomes the adapter's root,
 * and the adapter either refreshes in place or opens that root.
 */
package app.reader.ui.explorer.sdcard;

import com.ixrovel.android.explorer.model.SdcardType;
import app.core.main.storage.StorageUtils;
import app.io.AppDirectories;
import app.reader.ui.explorer.files.LocalFile;
import app.reader.ui.explorer.files.SdcardEntry;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixrovel.android.explorer.FileExplorerAdapter;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** An explorer's storage spinner; choosing one lists its top folder. */
public class BaseSdcardSpinnerController implements AdapterView.OnItemSelectedListener {
    public final Spinner spinner;
    public final FileExplorerAdapter adapter;
    public final List<SdcardEntry> entries = new ArrayList<>();

    public BaseSdcardSpinnerController(Spinner spinner, FileExplorerAdapter adapter) {
        this.spinner = spinner;
        this.adapter = adapter;
        spinner.setOnItemSelectedListener(this);
    }

    public void update(boolean openRoot, boolean withAppFolder) {
        Context context = spinner.getContext();
        entries.clear();
        if (withAppFolder) {
            entries.add(new SdcardEntry(context.getString(R.string.explorer_app_folder), new LocalFile(AppDirectories.INSTANCE.getBooksDir())));
            // When requested, the app folder is the first entry.
            entries.get(0).type = SdcardType.DEFAULT;
        }
        entries.add(new SdcardEntry(context.getString(R.string.explorer_device_storage), new LocalFile(StorageUtils.getDefaultDirectory())));
        // Device storage comes next, after the optional app folder.
        entries.get(entries.size() - 1).type = SdcardType.DEVICE;
        File[] appDirs = context.getExternalFilesDirs(null);
        // Index 0 of getExternalFilesDirs is primary storage, which is already listed; the other
        // entries can be null for storage that is not available.
        for (int i = 1; i < appDirs.length; i++) {
            if (appDirs[i] != null) {
                String path = appDirs[i].getAbsolutePath();
                // Trims the app's private folder to the storage top, so
                // /storage/card/Android/data/pkg/files becomes /storage/card; without that marker,
                // the folder itself is used.
                int end = path.indexOf("/Android/");
                File top = end > 0 ? new File(path.substring(0, end)) : appDirs[i];
                entries.add(new SdcardEntry(top.getName(), new LocalFile(top)));
            }
        }
        int position = 0;
        // With openRoot, the first entry is kept; otherwise the last entry that holds the current
        // folder wins.
        for (int i = 0; !openRoot && i < entries.size(); i++) {
            if (entries.get(i).holds(adapter.currentFolder)) {
                position = i;
            }
        }
        ArrayAdapter<SdcardEntry> items = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, entries);
        items.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(items);
        spinner.setSelection(position);
        show(entries.get(position), openRoot);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        show(entries.get(position), false);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With no entry chosen, the adapter has no root.
        adapter.root = null;
        adapter.notifyDataSetChanged();
    }

    private void show(SdcardEntry entry, boolean openRoot) {
        adapter.root = entry.folder;
        // Stays in the current folder when it lies under this root; otherwise, or with openRoot,
        // the root folder is opened.
        if (!openRoot && entry.holds(adapter.currentFolder)) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.open(entry.folder);
        }
    }
}
