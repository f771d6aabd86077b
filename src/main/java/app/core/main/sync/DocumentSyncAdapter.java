/*
 * Bundles the preference DAO, the application and the book manager, each given once to the
 * constructor and kept in a final public field. It declares no methods, so the synchroniser reads
 * these fields directly.
 */
package app.core.main.sync;

import app.core.main.prefs.PreferenceDao;
import app.model.data.library.manager.BookManager;

import com.ixrovel.android.library.BookariApplication;

/** Presents the library's documents and settings to the synchroniser. */
public class DocumentSyncAdapter {
    public final PreferenceDao preferenceDao;
    public final BookariApplication application;
    public final BookManager bookManager;

    public DocumentSyncAdapter(PreferenceDao preferenceDao, BookariApplication application, BookManager bookManager) {
        this.preferenceDao = preferenceDao;
        this.application = application;
        this.bookManager = bookManager;
    }
}
