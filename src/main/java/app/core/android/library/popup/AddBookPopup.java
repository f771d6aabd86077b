/*
 * Shows a drop-down menu with two import entries and relays import events to the caller's
 * listener. It registers itself as the listener of a WelcomeImportController built on the
 * application's book importer. Finished imports therefore pass through onImportFinished, which
 * notifies the library of changes before forwarding the result.
 */
package app.core.android.library.popup;

import android.view.View;

import androidx.activity.ComponentActivity;

import app.core.android.events.ImportNotifier;
import app.reader.ui.home.HomeListenerToken;
import app.reader.ui.library.sync.imports.ImportListener;
import app.reader.ui.library.welcome.WelcomeImportController;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import widget.quick.action.ActionItem;
import widget.quick.action.DropDownMenu;

/** The "add books" menu: pick files, or import those of the import folders. */
public class AddBookPopup implements ImportListener {
    public final ComponentActivity activity;
    public final ImportListener listener;
    public final ImportNotifier notifier;
    public final WelcomeImportController importer;

    public AddBookPopup(ComponentActivity activity, ImportListener listener, HomeListenerToken token, ImportNotifier notifier) {
        this.activity = activity;
        this.listener = listener;
        this.notifier = notifier;
        this.importer = new WelcomeImportController(activity, this, token, BookariApplication.instance.bookImporter);
    }

    public void show(View anchor) {
        // Without an anchor, the menu is attached to the window's decor view.
        DropDownMenu menu = new DropDownMenu(anchor != null ? anchor : activity.getWindow().getDecorView());
        // Each entry closes the menu before it starts the file picker or the folder import.
        ActionItem pick = new ActionItem(activity.getString(R.string.add_from_device), null, false, item -> {
            menu.dismiss();
            importer.pickFiles();
        });
        pick.viewId = R.id.add_from_device;
        ActionItem folders = new ActionItem(activity.getString(R.string.add_from_folders), null, false, item -> {
            menu.dismiss();
            importer.importFromFolders();
        });
        folders.viewId = R.id.add_from_folders;
        menu.addItems(pick, folders);
        menu.show();
    }

    @Override
    public void notifyDoSync() {
        listener.notifyDoSync();
    }

    @Override
    public void onImportFinished(boolean imported) {
        // The library is told of a change only when something was imported, while the listener
        // hears of every result.
        if (imported) {
            notifier.notifyLibraryChanged(activity);
        }
        listener.onImportFinished(imported);
    }
}
