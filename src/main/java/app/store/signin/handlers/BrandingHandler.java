/*
 * Brands the app for a store. addOpdsFeed saves one of the store's OPDS catalogues to the
 * repository, unless it is already there.
 */
package app.store.signin.handlers;

import app.core.model.opds.OpdsCatalog;
import core.opds.repository.OpdsRepository;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.opds.model.OpdsType;

import lib.ebook.model.Store;

/** Brands the app for a store: the splash screen and the store's OPDS feeds. */
public class BrandingHandler {
    public final BookariApplication library;
    public final MnoActivity activity;
    public final Store store;

    public BrandingHandler(BookariApplication library, MnoActivity activity, Store store) {
        this.library = library;
        this.activity = activity;
        this.store = store;
    }

    public void addOpdsFeed(Store store, String url, OpdsType type) {
        OpdsRepository catalogs = library.repositories.opdsRepository;
        // Skipped when the URL is null or the repository already has a catalogue for this store,
        // URL and type, so repeated links add no duplicates.
        if (url != null && catalogs.opdsDao.find(store.id, url, type) == null) {
            OpdsCatalog catalog = new OpdsCatalog(store.name, url);
            catalog.type = type;
            // Every catalogue added here gets priority 100 and is tied to the store's id.
            catalog.priority = 100;
            catalog.storeId = store.id;
            catalogs.save(catalog);
        }
    }
}
