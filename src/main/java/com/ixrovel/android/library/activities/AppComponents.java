/*
 * Keeps one Stores per library in a static field and rebuilds it when the application's library
 * object changes. Each of() call makes a fresh Services around the library's cloud sync manager.
 * Building Stores also sets the data manager's library field to its BookLibrary, which ties the
 * two together.
 */
package com.ixrovel.android.library.activities;

import app.cloud.sync.CloudSyncManager;
import app.cloud.sync.SyncSettings;
import app.core.android.events.ImportNotifier;
import app.docs.core.collection.store.StoreHolder;
import app.docs.core.library.books.BookLibrary;
import app.library.task.LibDataManager;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.android.library.BookariApplication;

/** What library screens use: books, collections, the import notifier and the cloud services. */
public class AppComponents {
    /**
     * Shared by all instances; it is replaced, not updated, when a different LibDataManager
     * appears.
     */
    public static Stores stores;
    public static final ImportNotifier notifier = new ImportNotifier();
    public final Services services;

    public static class Stores {
        public final LibDataManager library;
        public final BookLibrary bookStore;
        public final StoreHolder<BookInfos> bookHolder;

        public Stores(LibDataManager library) {
            this.library = library;
            this.bookStore = new BookLibrary(library);
            this.bookHolder = new StoreHolder<>(library.dataStore.database, SynchroType.BOOK);
            // Registers the new BookLibrary on the data manager, so both refer to the same object.
            library.library = bookStore;
        }
    }

    public static class Services {
        public final CloudSyncManager cloudSyncManager;
        public final SyncSettings syncSettings;

        public Services(CloudSyncManager cloudSyncManager) {
            this.cloudSyncManager = cloudSyncManager;
            this.syncSettings = cloudSyncManager.settings;
        }
    }

    public AppComponents(Services services) {
        this.services = services;
    }

    public static AppComponents of(BookariApplication application) {
        LibDataManager library = application.library;
        // Compares by identity, so a distinct library object triggers a rebuild even if it is
        // equal.
        if (stores == null || stores.library != library) {
            stores = new Stores(library);
        }
        return new AppComponents(new Services(library.cloudSyncManager));
    }

    public boolean hasCloud() {
        return services.cloudSyncManager.isSupported();
    }
}
