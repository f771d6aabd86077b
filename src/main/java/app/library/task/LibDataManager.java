/*
 * Builds and owns the library's data layer: the SQLite helper that creates, upgrades or refuses
 * the database, the preferences and in-app purchase tables kept in it, and the services that run
 * on top of it. The constructor opens the database once to settle its file name, then builds the
 * helper, the preferences and the purchase cache. initEngine runs once under the object lock: it
 * loads preferences, creates the sync service, migrates data, calls initServices and loads the
 * library. The interface getters return the fields as they stand, which is null until something
 * assigns them.
 */
package app.library.task;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.TimingLogger;

import androidx.annotation.NonNull;

import app.account.AccountManager;
import app.account.collections.CollectionStore;
import app.account.notes.NotesStore;
import app.cloud.api.ApiClient;
import app.cloud.sync.SyncSettings;
import app.cloud.sync.db.CloudDao;
import app.core.cloudservice.manager.CloudComponent;
import app.core.collections.dao.CollectionDao;
import app.core.collections.service.CollectionService;
import app.core.main.accounts.AccountDao;
import app.core.main.accounts.AccountService;
import app.core.main.capabilities.CapabilityManager;
import app.core.main.cloud.SessionState;
import app.core.main.licence.check.LicenceChecker;
import app.core.main.prefs.PreferenceDao;
import app.core.main.sync.manager.SyncController;
import app.core.main.storage.prefs.AppPreferencesStore;
import app.core.modules.ModuleRegistry;
import app.core.sync.AnnotationSync;
import app.core.synchro.Synchronizer;
import app.core.synchro.accounts.SyncAccountDao;
import app.core.synchro.state.SyncLogDao;
import app.core.synchro.state.SyncStateDao;
import app.core.ui.covers.CoverLoader;
import app.covers.CoverStore;
import app.jobs.dictionary.Dictionaries;
import app.model.core.cache.stores.ItemStore;
import app.model.core.database.services.DatabaseAccess;
import app.model.core.database.services.SyncStatus;
import app.model.data.library.dao.ContentDao;
import app.model.data.library.dao.FolderDao;
import app.model.data.library.dao.FolderItemDao;
import app.model.data.library.manager.AnnotationManager;
import app.model.data.library.manager.BookManager;
import app.model.data.library.manager.FolderManager;
import app.model.data.library.manager.SettingsManager;
import app.model.data.progress.dao.ProgressDao;
import app.model.data.progress.service.ProgressManager;
import app.model.data.synchro.dao.MetadataDao;
import app.model.data.synchro.dao.SynchroDeletionDao;
import app.model.data.synchro.dao.SynchroStateDao;
import app.model.data.synchro.manager.SynchroAdapter;
import app.model.data.synchro.manager.SynchroInfoManager;
import app.model.data.tags.dao.TagDao;
import app.model.data.tags.dao.TagLinkDao;
import app.model.data.tags.service.TagService;
import app.sync.SyncQueue;
import app.appdata.AppData;
import app.appdata.cloud.CloudStore;
import app.appdata.config.AppConfig;
import app.billing.InAppDatabase;
import app.billing.InAppService;
import app.core.config.DocumentConfig;
import app.model.data.library.dao.AnnotationDao;
import app.model.data.library.dao.BookDao;
import app.core.repository.DaoRepository;
import app.core.repository.QueuedRepository;
import app.data.BaseManager;
import app.data.Databases;
import app.debug.SchemaLog;
import app.drm.DrmAccounts;
import app.drm.lcp.LcpDrmPlugin;
import app.formats.FormatSettings;
import app.io.AppDirectories;
import app.legacy.LegacySupport;
import app.managers.ManagerDelegate;
import app.notes.NoteFileUtils;
import app.opds.OpdsCatalogs;
import app.prefs.Preferences;
import app.prefs.PreferencesAdapter;
import app.settings.DownloadSettings;
import app.startup.StartupManager;
import app.startup.database.DatabaseUpgrader;
import app.startup.database.SqlExecutor;
import app.util.startup.data.DataManagerInterface;
import app.stores.BookStore;
import app.stores.DocumentStore;
import app.sync.SyncService;
import app.sync.listeners.SyncListener;
import app.text.StringBuilders;
import app.util2.AppUtils;
import app.util2.ReaderEnvironment;
import app.widget.LoadingDialog;
import core.drm.urms.UrmsDrmManager;
import core.manager.Repositories;
import core.opds.repository.OpdsRepository;
import lib.ebook.service.StoreService;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.cloud.services.SyncServiceType;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.model.TooRecentDatabaseException;
import com.ixrovel.android.license.IxrovelService;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.cloud.preferences.SyncBookPref;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class LibDataManager extends BaseManager implements DataManagerInterface {
    public ManagerDelegate parentManager;
    public DrmAccounts serviceRegistry;
    public InAppDatabase cacheStore;
    public InAppService purchaseStore;
    public final AppData dataHolder;
    public final BookariApplication application;
    public final SQLiteOpenHelper dbHelper;
    public CloudStore cloudStore;
    public boolean busy;
    /**
     * Written only by setAutoSync in this class.
     */
    public boolean readOnly;
    public SyncListener syncListener;
    /**
     * The startup manager waiting in initEngine. onUpgrade shows its message in this manager's
     * dialog and clears the field, and initEngine clears it once setup ends.
     */
    public StartupManager pendingCallback;
    public DownloadSettings downloadSettings;
    public Preferences preferences;
    public SyncService syncService;
    /**
     * The path the application gives for the database name; the helper opens the file by the name
     * of the database actually opened.
     */
    public File databaseFile;
    /**
     * Purchase state read once in initServices; nothing in this class refreshes it.
     */
    public boolean premium;
    public boolean otherDataLoaded;
    public TagDao tagDao;
    public TagLinkDao tagLinkDao;
    public ContentDao contentDao;
    public AnnotationDao annotationDao;
    public SynchroStateDao annotationSynchroDao;
    public SynchroDeletionDao annotationDeletionDao;
    public SynchroInfoManager<Annotation> annotationSynchroManager;
    public AnnotationManager annotationManager;
    public MetadataDao<Annotation> annotationMetadataDao;
    public SynchroAdapter<Annotation> annotationSynchroAdapter;
    public BookDao bookDao;
    public FolderDao folderDao;
    public FolderItemDao folderItemDao;
    public FolderManager folderManager;
    public SynchroStateDao bookSynchroDao;
    public SynchroDeletionDao bookDeletionDao;
    public SynchroInfoManager<BookInfos> bookSynchroManager;
    public BookManager bookManager;
    public MetadataDao<BookInfos> bookMetadataDao;
    public SynchroAdapter<BookInfos> bookSynchroAdapter;
    public final Map<String, Integer> lookupIndex = new HashMap<>();
    public TagService tagService;
    public CollectionDao collectionDao;
    public SyncAccountDao syncAccountDao;
    public SyncStateDao syncStateDao;
    public SyncLogDao syncLogDao;
    public ProgressDao progressDao;
    public ProgressManager progressManager;
    public CollectionService collectionService;
    public PreferenceDao preferenceDao;
    public CoverLoader coverLoader;
    public AccountDao accountDao;
    public AccountService accountService;
    public CapabilityManager capabilityManager;
    public LicenceChecker licenceChecker;
    public Synchronizer synchronizer;
    public SyncController syncController;
    public SessionState sessionState;
    public SettingsManager settingsManager;
    public ModuleRegistry moduleRegistry;
    public AccountManager cloudSyncManager;
    public ItemStore<BookInfos> bookInfosStore;
    public ItemStore<Annotation> annotationsStore;
    public NotesStore notesStore;
    public Dictionaries.Provider dictionary;
    public CoverStore coverStore;
    public BookStore bookStore;
    public AnnotationSync annotationSync;

    /**
     * Opens the library database and reconciles its version. The version SQLite stores is checked
     * against the USER_VERSION row of device_metadata, and the row wins when the two differ.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(BookariApplication application, String dbName, SQLiteDatabase.CursorFactory factory, int dbVersion) {
            super(application, dbName, null, dbVersion);
            Log.i("AndroidLibDataManager", "db name: " + dbName);
            Log.i("AndroidLibDataManager", "db version: " + dbVersion);
        }

        /**
         * Returns USER_VERSION, or null when the row is missing or the query throws, for example
         * when device_metadata does not exist yet. A failure is logged, not rethrown, and the
         * callers then keep SQLite's stored version.
         */
        public final Integer readUserVersion(SQLiteDatabase db) {
            try {
                Cursor c = db.rawQuery("SELECT value FROM device_metadata WHERE name = 'USER_VERSION'", new String[0]);
                Integer userVersion = null;
                // name is the primary key, so at most one row can match.
                if (c.moveToFirst()) {
                    userVersion = c.getInt(0);
                }
                c.close();
                return userVersion;
            } catch (Exception e) {
                Log.e("AndroidLibDataManager", e.getMessage(), e);
            }
            return null;
        }

        /**
         * SQLiteOpenHelper calls this for a database at version 0; the whole schema is built in
         * one pass, and the helper then records the version passed to its constructor.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            SqlExecutor executor = new SqlExecutor(db);
            LibDataManager libDataManager = LibDataManager.this;
            LegacySupport.initialize(libDataManager.application);

            // The library tables are created first, then device_metadata, which later opens read
            // for USER_VERSION.
            libDataManager.createTables(executor);
            SchemaLog.mark(4);
            executor.execute("CREATE TABLE device_metadata (name varchar(64) PRIMARY KEY,value varchar(64) NOT NULL)");
            SecureRandom secureRandom = new SecureRandom();
            // DEVICE_UUID is a random signed 64-bit number; the column has text affinity, so
            // SQLite keeps it as its decimal text.
            executor.execute(StringBuilders.of("INSERT INTO device_metadata VALUES ('DEVICE_UUID', ").append(secureRandom.nextLong())
                    .append(")").toString());
            SchemaLog.mark(17);
            // INSERT OR REPLACE keeps one row per name through the primary key, so the sync
            // counter starts at exactly one row holding 0.
            executor.execute("INSERT OR REPLACE INTO device_metadata VALUES ('SYNC_LAST_UPDATE_COUNT', 0)");
            // The placeholder becomes the preferences object's table name, so this table matches
            // the one Preferences reads and writes.
            executor.executeIfPossible("CREATE TABLE IF NOT EXISTS %%prefs%% (key varchar(255) NOT NULL PRIMARY KEY, value varchar(255))".replace("%%prefs%%", libDataManager.preferences.tableName));
            Objects.requireNonNull(libDataManager.cacheStore);
            // product_id is UNIQUE with ON CONFLICT REPLACE, so recording the same product again
            // replaces its row instead of failing.
            executor.executeIfPossible("CREATE TABLE IF NOT EXISTS inapp (id INTEGER NOT NULL PRIMARY KEY " + "autoincrement, product_id varchar(255) NOT NULL UNIQUE, purchase_time TIMESTAMP" + " NOT NULL , checksum varchar(255) NOT NULL, CONSTRAINT unique_product_id UNIQUE (product_id) " + "ON CONFLICT REPLACE)");
        }

        /**
         * Reached when the stored version is above the helper's. The open is refused with
         * TooRecentDatabaseException only if the version, corrected by USER_VERSION, is still
         * newer. For example, stored 95, helper 94 and USER_VERSION 93 give 93, which is not above
         * 94, so the method returns and the open goes on.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int dbVersion, int newVersion) {
            Log.i("AndroidLibDataManager", "downgrade from " + dbVersion + " to " + newVersion);
            Integer userVersion = readUserVersion(db);
            if (userVersion != null && userVersion.intValue() != dbVersion) {
                Log.w("AndroidLibDataManager", "Invalid version number in base. Found " + dbVersion + ", should have been " + userVersion);
                dbVersion = userVersion.intValue();
            }
            if (dbVersion > newVersion) {
                throw new TooRecentDatabaseException(dbVersion, newVersion);
            }
        }

        /**
         * After the same USER_VERSION correction, a version above the new one is treated as a
         * downgrade, an equal one does nothing, and a lower one runs upgradeTables. For example,
         * stored 90 with USER_VERSION 95 and new 94 goes to onDowngrade with 95, which throws;
         * stored 90 with USER_VERSION 94 does nothing.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("AndroidLibDataManager", "oldVersion: " + oldVersion);
            Log.i("AndroidLibDataManager", "newVersion: " + newVersion);
            Log.i("AndroidLibDataManager", "db read only : " + db.isReadOnly());
            Integer userVersion = readUserVersion(db);
            if (userVersion != null && userVersion.intValue() != oldVersion) {
                Log.w("AndroidLibDataManager", "Invalid version number in base. Found " + oldVersion + ", should have been " + userVersion);
                oldVersion = userVersion.intValue();
            }
            if (newVersion < oldVersion) {
                onDowngrade(db, oldVersion, newVersion);
            } else if (newVersion != oldVersion) {
                LibDataManager libDataManager = LibDataManager.this;
                SqlExecutor executor = new SqlExecutor(db);
                DatabaseUpgrader upgrader = new DatabaseUpgrader(libDataManager.application, executor, db);
                StartupManager callback = libDataManager.pendingCallback;
                // When a startup manager is waiting, its loading dialog shows the updating message
                // before the tables change; the cast requires that dialog's progress view to be a
                // LoadingDialog.Content.
                if (callback != null) {
                    DialogHolder dialogHolder = callback.dialogHolder;
                    if (dialogHolder != null) {
                        String message = callback.context.getString(R.string.updating_database);
                        ((LoadingDialog.Content) dialogHolder.progressView).setMessage(message);
                    }
                    // Cleared so the message is set at most once for this startup.
                    libDataManager.pendingCallback = null;
                }
                // Runs with the corrected old version, not the one SQLite reported.
                libDataManager.upgradeTables(executor, upgrader, oldVersion, newVersion);
            }
        }
    }

    public LibDataManager(BookariApplication application) {
        super(NoteFileUtils.INSTANCE);
        this.application = application;
        // Set before any other work, so documents resolve their files through the default resolver
        // from the start.
        DocumentConfig.fileResolver = DefaultFileResolver.INSTANCE;
        this.dataHolder = application.appData;
        // The shared app data is initialized before initServices and initEngine read its books,
        // config and load options.
        this.dataHolder.init();
        databaseFile = application.getDatabasePath("assimil-zh_CN-en_UK.db");
        // The helper opens the file that the application opened: the library's, or its dummy.
        SQLiteDatabase db = application.openOrCreateDatabase("assimil-zh_CN-en_UK.db", 0, null);
        // Closed at once; it is opened only so that the file exists and its path is known.
        db.close();
        // Only the file name goes to the helper, which resolves it in the app's database
        // directory. 94 is the schema version compared in onUpgrade and onDowngrade.
        this.dbHelper = new DatabaseHelper(application, new File(db.getPath()).getName(), null, 94);
        this.preferences = new Preferences(this.dbHelper, "default");
        // The purchase cache shares the helper, and so the database file, with the preferences.
        this.cacheStore = new InAppDatabase(this.dbHelper);
    }

    /** The library's own tables; the statements make only what is missing, so upgrades reuse them. */
    public void createTables(SqlExecutor executor) {
        // Statements run in the order of LibrarySchema.TABLES; both onCreate and upgradeTables
        // come through here.
        for (String statement : LibrarySchema.TABLES) {
            executor.execute(statement);
        }
    }

    /** An older schema gets the tables it lacks, and is marked as being at the new version. */
    public void upgradeTables(SqlExecutor executor, DatabaseUpgrader upgrader, int oldVersion, int newVersion) {
        createTables(executor);
        executor.executeIfPossible("CREATE TABLE IF NOT EXISTS %%prefs%% (key varchar(255) NOT NULL PRIMARY KEY, value varchar(255))".replace("%%prefs%%", this.preferences.tableName));
        // markVersion is reached only if none of the statements above threw.
        upgrader.markVersion(newVersion);
    }

    /** The services of the library: purchases, DRM store accounts, the cloud and the stores. */
    public void initServices() {
        this.purchaseStore = new InAppService(this.cacheStore);
        // Read once here; later purchases do not change the field.
        this.premium = this.purchaseStore.isPremium();
        // The DRM accounts use the base class's dataStore, the same object that getDatabaseHelper
        // and getDatabaseAccess return.
        this.serviceRegistry = new DrmAccounts(this.application, this.dataStore);
        this.application.services.drmManager.register(new LcpDrmPlugin(this.application));
        this.cloudStore = new CloudStore();
        this.syncListener = new SyncListener();
        CloudDao cloudDao = new CloudDao(this.dataStore);
        SyncSettings syncSettings = new SyncSettings(this.application);
        this.cloudSyncManager = new AccountManager(cloudDao, ApiClient.instance, syncSettings, this.application);
        this.dataHolder.cloudSyncManager = this.cloudSyncManager;
        // The account manager is published through the static CloudComponent.instance and through
        // dataHolder, so each call replaces those shared references.
        CloudComponent.instance = new CloudComponent(this.cloudSyncManager);
        AppPreferencesStore.instance = new AppPreferencesStore(this.application);
        this.annotationSync = new AnnotationSync(this);
        // createBookStore reads bookDao and annotationDao back from application.databases, so this
        // assignment has to come before that call.
        this.application.databases = new Databases(this.bookDao, this.annotationDao);
        this.bookInfosStore = this.dataHolder.books;
        this.coverStore = CoverStore.INSTANCE;
        this.bookStore = createBookStore();
        // The OPDS catalogs go to the base-class field and to dataHolder, then feed the
        // repositories built below.
        this.dataManager = new OpdsCatalogs(this.dataStore);
        this.dataHolder.opdsCatalogs = this.dataManager;
        this.dataHolder.libraryHolder = this.bookDao;
        this.storeService = new StoreService(this.dataStore.database);
        // Both the OPDS repository and the store service are built from the same dataStore, next
        // to the application's DRM manager.
        this.application.repositories = new Repositories(new OpdsRepository(this.dataManager), this.storeService, this.application.services.drmManager);
        // The URMS manager is added to the DRM manager's map after the repositories have been
        // built with it.
        this.application.services.drmManager.managers.put(DRM.URMS, new UrmsDrmManager());
    }

    /** The library is read again from its database, as after another app changed it. */
    public void refreshDatabase() {
        // Makes the same load call as the end of initEngine, with the current load options and no
        // other arguments.
        LibraryLoader.load(this.dataHolder.getLoadOptions(), null, null);
    }

    /** How the library lists its documents (the display-mode preference). */
    public void setDisplayMode(int mode) {
        // The mode is stored as decimal text under displayMode, so mode 2 is saved as "2"; apply
        // writes the editor's values.
        Preferences.Editor editor = this.preferences.new Editor();
        editor.values.put("displayMode", Integer.toString(mode));
        editor.apply();
    }

    @Override
    public app.model.core.database.services.DatabaseHelper getDatabaseHelper() {
        return this.dataStore;
    }

    @Override
    public DatabaseAccess getDatabaseAccess() {
        return this.dataStore;
    }

    @Override
    public SyncQueue getSyncQueue() {
        // The DRM accounts object serves both as the sync queue here and as the purchase store
        // through getPurchaseStore.
        return this.serviceRegistry;
    }

    @Override
    public SyncStatus getSyncStatus() {
        return this.cloudStore;
    }

    @Override
    public CloudStore getCloudStore() {
        return this.cloudStore;
    }

    @Override
    public ItemStore<BookInfos> getBookInfosStore() {
        return this.bookInfosStore;
    }

    @Override
    public ItemStore<Annotation> getAnnotationsStore() {
        return this.annotationsStore;
    }

    @Override
    public NotesStore getNotesStore() {
        return this.notesStore;
    }

    @Override
    public AccountManager getBookmarkStore() {
        // The bookmark store is the account manager built in initServices, so it is null before
        // that call.
        return this.cloudSyncManager;
    }

    @Override
    public Dictionaries.Provider getDictionary() {
        return this.dictionary;
    }

    @Override
    public CoverStore getCoverStore() {
        return this.coverStore;
    }

    @Override
    public BookStore getBookStore() {
        return this.bookStore;
    }

    @Override
    public CollectionStore getCollectionStore() {
        // The sync service created in initEngine also serves as the collection store and, through
        // getDownloadManager, as the download manager; all of these are null before initEngine.
        return this.syncService;
    }

    public BookStore createBookStore() {
        Databases databases = this.application.databases;
        AnnotationDao annotationDao = databases.annotationDao;
        BookDao bookDao = databases.bookDao;
        Objects.requireNonNull(bookDao);
        // The book DAO is wrapped in a DaoRepository, and the reader SDK comes from the
        // application singleton, not from this object's application field.
        return new BookStore(annotationDao, new DaoRepository<>(bookDao), BookariApplication.instance.getDefaultReaderSdk());
    }

    public DocumentStore createDocumentStore() {
        Databases databases = this.application.databases;
        // The current account is read at the moment of the call, so a store built earlier keeps
        // whichever account was current then.
        return new DocumentStore(cloudSyncManager.getCurrentAccount(), databases.bookDao, databases.annotationDao, DefaultFileResolver.INSTANCE, AppDirectories.INSTANCE);
    }

    public FormatSettings loadFormatSettings() {
        // Returns the static AppConfig settings, but only after checking that dataHolder.config is
        // set; a null config throws NullPointerException.
        Objects.requireNonNull(this.dataHolder.config);
        return AppConfig.FORMAT_SETTINGS;
    }

    public final void migrateSyncPrefs() {
        // syncBooks is written at most once. With no value stored and cloud sync on, it becomes
        // SELECTED_BOOKS_ONLY; with sync off nothing is written, so the check repeats on the next
        // start.
        if (!this.preferences.entries.containsKey("syncBooks")) {
            if (cloudSyncManager.isSyncEnabled()) {
                Preferences preferences = this.preferences;
                Preferences.Editor newEditor = preferences.new Editor();
                String name = SyncBookPref.SELECTED_BOOKS_ONLY.name();
                newEditor.values.put("syncBooks", name);
                newEditor.apply();
            }
        }
    }

    /**
     * synchronized together with the initialized flag, so concurrent or repeated calls run the
     * setup once. The flag is set only after the library loads, so if anything before it throws, a
     * later call starts over.
     */
    @Override
    public synchronized void initEngine(@NonNull Context context, StartupManager callback) {
        if (!this.initialized) {
            // Stored before the first database access below, so an upgrade triggered by that
            // access can show its message through this manager's dialog.
            this.pendingCallback = callback;
            this.preferences.load();
            PreferencesAdapter adapter = new PreferencesAdapter(this.preferences);
            BookDao bookDao = this.bookDao;
            SyncService service = new SyncService(adapter, bookDao);
            this.syncService = service;
            // Also published through the static holder for code that has no reference to this
            // manager.
            SyncServiceHolder.instance = service;

            // Data migration runs before initServices builds the stores on top of the data.
            new DataMigration(bookDao, AppDirectories.INSTANCE, this.preferences).run();

            TimingLogger t1 = new TimingLogger("AndroidLibDataManager", "Loading data");
            initServices();
            Objects.requireNonNull(this.purchaseStore);
            t1.addSplit("inAppService.init");
            // Notes are moved to the configured path before noteFileUtils.init runs.
            this.noteFileUtils.migrateIfNeeded(this.dataHolder.config.notesPath);
            t1.addSplit("noteFileUtils.migrateIfNeeded");
            this.noteFileUtils.init();
            t1.addSplit("noteFileUtils.init");
            this.cloudSyncManager.notifyListeners();
            t1.addSplit("cloudService.notifyUsageStatisticsChangeListeners");
            // TimingLogger writes the splits only when verbose logging is enabled for its tag.
            t1.dumpToLog();
            // Must follow initServices, because it reads cloudSyncManager, which initServices
            // creates.
            migrateSyncPrefs();
            LibraryLoader.load(this.dataHolder.getLoadOptions(), null, null);
            this.initialized = true;
            AppUtils.registerPushService(context);
            // Cleared so that later upgrades do not touch this startup's dialog.
            this.pendingCallback = null;
            this.application.startService(new Intent(this.application, IxrovelService.class));
        }
    }

    @Override
    public DrmAccounts getPurchaseStore() {
        return this.serviceRegistry;
    }

    @Override
    public ReaderEnvironment getContextProvider() {
        return this.application;
    }

    @Override
    public Set<SyncServiceType> getSyncServices() {
        // The result is always empty; loadFormatSettings is called only for its check that
        // dataHolder.config is set.
        HashSet<SyncServiceType> availableServices = new HashSet<>();
        loadFormatSettings();
        return availableServices;
    }

    @Override
    public Set<SyncServiceType> getActiveSyncServices() {
        // DRM_STORE is added when at least one DRM account exists, and BOOKARI_CLOUD when cloud
        // sync is on; one account with sync off gives {DRM_STORE}.
        boolean hasDrmStoreConfigured = !this.serviceRegistry.getAccounts().isEmpty();
        HashSet<SyncServiceType> availableServices = new HashSet<>();
        if (hasDrmStoreConfigured) {
            availableServices.add(SyncServiceType.DRM_STORE);
        }
        if (this.cloudSyncManager.isSyncEnabled()) {
            availableServices.add(SyncServiceType.BOOKARI_CLOUD);
        }
        loadFormatSettings();
        return availableServices;
    }

    @Override
    public String getDownloadErrorMessage() {
        return this.application.getString(R.string.downloading_error);
    }

    @Override
    public SyncService getDownloadManager() {
        return this.syncService;
    }

    @Override
    public void setAutoSync(boolean busy) {
        this.readOnly = busy;
    }

    @Override
    public String getErrorMessage() {
        return this.application.getString(R.string.error);
    }

    @Override
    public SyncListener getMessageQueue() {
        return this.syncListener;
    }

    /** Where the library's books are kept. */
    public QueuedRepository<BookInfos> getBookRepository() {
        return this.bookDao;
    }

    /** Where the library's notes are kept. */
    public QueuedRepository<Annotation> getAnnotationRepository() {
        return this.annotationDao;
    }

    /** Keeps what was read of the book that is not a column of its row: its author, series and rating. */
    public void saveBookMetadata(BookInfos book) {
        this.bookMetadataDao.setValue(book.id, MetadataDao.AUTHOR, book.author);
        this.bookMetadataDao.setValue(book.id, MetadataDao.SERIES, book.series);
        // A rating of 0 or below is passed as null, while 4 is passed as "4".
        this.bookMetadataDao.setValue(book.id, MetadataDao.RATING, book.rating > 0 ? Integer.toString(book.rating) : null);
        // With no language, nothing is passed for it, so whatever language value is already stored
        // stays untouched.
        if (book.getLanguage() != null) {
            this.bookMetadataDao.setValue(book.id, TypeMetadata.LANGUAGE.id, book.getLanguage());
        }
    }
}
