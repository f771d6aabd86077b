/*
 * Holds the app-wide data the screens read: a book store keyed by each book's id, the
 * configuration, and slots for the account manager, catalogs and book DAO, which are assigned from
 * outside. config stays null until init() runs. File lookups go through the global component
 * stores, not the local book store.
 */
package app.appdata;

import app.account.AccountManager;
import app.appdata.config.AppConfig;
import app.library.task.LoadOptions;
import app.model.core.cache.stores.ItemStore;
import app.model.data.library.dao.BookDao;
import app.opds.OpdsCatalogs;

import com.ixrovel.android.library.activities.AppComponents;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;

import java.io.File;

/** What the screens show: the library's books as last loaded, the catalogs, the cloud. */
public class AppData {
    public final BookariApplication application;
    public final ItemStore<BookInfos> books = new ItemStore<>(book -> book.id);
    public AppConfig config;
    public AccountManager cloudSyncManager;
    public OpdsCatalogs opdsCatalogs;
    public BookDao libraryHolder;

    public AppData(BookariApplication application) {
        this.application = application;
    }

    public void init() {
        config = new AppConfig(application);
    }

    public BookInfos findBook(File file) {
        return AppComponents.stores.bookStore.findBook(file);
    }

    public LoadOptions getLoadOptions() {
        // Each call builds new options around the same in-memory book store and the application
        // library's DAO.
        return new LoadOptions(books, application.library.bookDao);
    }
}
