/*
 * Declares a single access point to the library's data. It covers the database helper and access,
 * the sync services, queue and status, and the cloud store. It also covers item stores for books
 * and annotations, stores for notes, covers, books and collections, the dictionary provider, the
 * message queue and the error texts. Implementations decide how each is built and whether calls
 * must follow initEngine.
 */
package app.util.startup.data;

import app.account.AccountManager;
import app.account.collections.CollectionStore;
import app.account.notes.NotesStore;
import app.appdata.cloud.CloudStore;
import app.covers.CoverStore;
import app.jobs.dictionary.Dictionaries;
import app.model.core.cache.stores.ItemStore;
import app.model.core.database.services.DatabaseAccess;
import app.model.core.database.services.DatabaseHelper;
import app.model.core.database.services.SyncStatus;
import app.platform.messaging.MessageQueue;
import app.startup.StartupManager;
import app.stores.BookStore;
import app.sync.SyncQueue;
import app.util2.ReaderEnvironment;

import android.content.Context;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.cloud.services.SyncServiceType;

import java.util.Set;

/** The library's data as the app and engines reach it. */
public interface DataManagerInterface {
    void setDisplayMode(int mode);

    Set<SyncServiceType> getSyncServices();

    Set<SyncServiceType> getActiveSyncServices();

    /**
     * Takes both a Context and the StartupManager, so engine set-up can join the app's start
     * sequence.
     */
    void initEngine(Context context, StartupManager startupManager);

    void refreshDatabase();

    ReaderEnvironment getContextProvider();

    DatabaseHelper getDatabaseHelper();

    DatabaseAccess getDatabaseAccess();

    SyncQueue getSyncQueue();

    SyncStatus getSyncStatus();

    CloudStore getCloudStore();

    ItemStore<BookInfos> getBookInfosStore();

    ItemStore<Annotation> getAnnotationsStore();

    NotesStore getNotesStore();

    AccountManager getBookmarkStore();

    Dictionaries.Provider getDictionary();

    CoverStore getCoverStore();

    BookStore getBookStore();

    CollectionStore getCollectionStore();

    void setAutoSync(boolean autoSync);

    String getErrorMessage();

    String getDownloadErrorMessage();

    MessageQueue getMessageQueue();
}
