package app.library.task;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.NonNull;

import app.appdata.AppData;
import app.appdata.cloud.CloudStore;
import app.appdata.config.AppConfig;
import app.billing.InAppDatabase;
import app.billing.InAppService;
import app.core.config.DocumentConfig;
import app.core.dao.AnnotationDao;
import app.core.dao.BookDao;
import app.core.repository.DaoRepository;
import app.data.BaseManager;
import app.data.Databases;
import app.debug.SchemaLog;
import app.drm.DrmAccounts;
import app.formats.FormatSettings;
import app.io.AppDirectories;
import app.legacy.LegacySupport;
import app.managers.ManagerDelegate;
import app.notes.NoteFileUtils;
import app.prefs.Preferences;
import app.prefs.PreferencesAdapter;
import app.settings.DownloadSettings;
import app.startup.StartupManager;
import app.startup.database.DatabaseUpgrader;
import app.startup.database.SqlExecutor;
import app.startup.services.DataManagerInterface;
import app.stores.BookStore;
import app.stores.DocumentStore;
import app.sync.SyncService;
import app.sync.listeners.SyncListener;
import app.text.StringBuilders;
import app.util.AppServices;
import app.util2.AppEnvironment;
import app.util2.TimingLogger;
import app.widget.LoadingDialog;

import com.ixrovel.android.cloud.services.SyncServiceType;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.model.TooRecentDatabaseException;
import com.ixrovel.android.license.IxrovelService;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.cloud.preferences.SyncBookPref;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Owns the library database helper and the start-up sequence that loads preferences, services and
 * library data.
 */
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
    public boolean readOnly;
    public SyncListener syncListener;
    public StartupManager pendingCallback;
    public DownloadSettings downloadSettings;
    public Preferences preferences;
    public SyncService syncService;

    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(BookariApplication application, String dbName, SQLiteDatabase.CursorFactory factory, int dbVersion) {
            super(application, dbName, null, dbVersion);
            Log.i("AndroidLibDataManager", "db name: " + dbName);
            Log.i("AndroidLibDataManager", "db version: " + dbVersion);
        }

        /**
         * Returns null when device_metadata has no USER_VERSION row or the query fails, such as
         * when the table does not exist yet; callers then keep the version SQLite reported.
         */
        public final Integer readUserVersion(SQLiteDatabase db) {
            try {
                Cursor c = db.rawQuery("SELECT value FROM device_metadata WHERE name = 'USER_VERSION'", new String[0]);
                Integer userVersion = null;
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

        @Override
        public void onCreate(SQLiteDatabase db) {
            SqlExecutor executor = new SqlExecutor(db);
            LibDataManager libDataManager = LibDataManager.this;
            LegacySupport.initialize(libDataManager.application);

            libDataManager.createTables(executor);
            SchemaLog.mark(4);
            executor.execute("CREATE TABLE device_metadata (name varchar(64) PRIMARY KEY,value varchar(64) NOT NULL)");
            SecureRandom secureRandom = new SecureRandom();
            // The UUID is a signed random long, so it may be negative, for example -4120; it is
            // written as a bare number.
            executor.execute(StringBuilders.of("INSERT INTO device_metadata VALUES ('DEVICE_UUID', ").append(secureRandom.nextLong())
                    .append(")").toString());
            SchemaLog.mark(17);
            executor.execute("INSERT OR REPLACE INTO device_metadata VALUES ('SYNC_LAST_UPDATE_COUNT', 0)");
            executor.executeIfPossible("CREATE TABLE IF NOT EXISTS %%prefs%% (key varchar(255) NOT NULL PRIMARY KEY, value varchar(255))".replace("%%prefs%%", libDataManager.preferences.tableName));
            Objects.requireNonNull(libDataManager.cacheStore);
            executor.executeIfPossible("CREATE TABLE IF NOT EXISTS inapp (id INTEGER NOT NULL PRIMARY KEY " + "autoincrement, product_id varchar(255) NOT NULL UNIQUE, purchase_time TIMESTAMP" + " NOT NULL , checksum varchar(255) NOT NULL, CONSTRAINT unique_product_id UNIQUE (product_id) " + "ON CONFLICT REPLACE)");
        }

        @Override
        public void onDowngrade(SQLiteDatabase sQLiteDatabase, int dbVersion, int newVersion) {
            Log.i("AndroidLibDataManager", "downgrade from " + dbVersion + " to " + newVersion);
            Integer userVersion = readUserVersion(sQLiteDatabase);
            if (userVersion != null && userVersion.intValue() != dbVersion) {
                Log.w("AndroidLibDataManager", "Invalid version number in base. Found " + dbVersion + ", should have been " + userVersion);
                dbVersion = userVersion.intValue();
            }
            if (dbVersion > newVersion) {
                throw new TooRecentDatabaseException(dbVersion, newVersion);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("AndroidLibDataManager", "oldVersion: " + oldVersion);
            Log.i("AndroidLibDataManager", "newVersion: " + newVersion);
            Log.i("AndroidLibDataManager", "db read only : " + db.isReadOnly());
            Integer userVersion = readUserVersion(db);
            int oldVersion2 = oldVersion;
            if (userVersion != null && userVersion.intValue() != oldVersion) {
                Log.w("AndroidLibDataManager", "Invalid version number in base. Found " + oldVersion + ", should have been " + userVersion);
                oldVersion2 = userVersion.intValue();
            }
            if (newVersion < oldVersion2) {
                onDowngrade(db, oldVersion2, newVersion);
            } else if (newVersion != oldVersion2) {
                LibDataManager libDataManager = LibDataManager.this;
                SqlExecutor executor = new SqlExecutor(db);
                DatabaseUpgrader upgrader = new DatabaseUpgrader(libDataManager.application, executor, db);
                // The pending start-up callback only gets the progress message on the first
                // upgrade; it is then cleared so it is not touched again.
                StartupManager callback = libDataManager.pendingCallback;
                if (callback != null) {
                    DialogHolder dialogHolder = callback.dialogHolder;
                    if (dialogHolder != null) {
                        String message = callback.context.getString(R.string.updating_database);
                        ((LoadingDialog.Content) dialogHolder.progressView).setMessage(message);
                    }
                    libDataManager.pendingCallback = null;
                }
                libDataManager.upgradeTables(executor, upgrader, oldVersion2, newVersion);
            }
        }
    }

    /**
     * Database file name and schema version 94 are fixed here; raising the version triggers
     * onUpgrade on the next open.
     */
    public LibDataManager(BookariApplication application) {
        super(NoteFileUtils.INSTANCE);
        this.application = application;
        DocumentConfig.fileResolver = DefaultFileResolver.INSTANCE;
        this.dataHolder = application.appData;
        this.dataHolder.init();
        databaseFile = application.getDatabasePath("assimil-zh_CN-en_UK.db");
        this.dbHelper = new DatabaseHelper(application, "assimil-zh_CN-en_UK.db", null, 94);
    }

    public BookStore createBookStore() {
        Databases databases = this.application.databases;
        AnnotationDao annotationDao = databases.annotationDao;
        BookDao bookDao = databases.bookDao;
        Objects.requireNonNull(bookDao);
        return new BookStore(annotationDao, new DaoRepository<>(bookDao), BookariApplication.instance.getDefaultReaderSdk());
    }

    public DocumentStore createDocumentStore() {
        Databases databases = this.application.databases;
        return new DocumentStore(cloudService.getAccount(), databases.bookDao, databases.annotationDao, DefaultFileResolver.INSTANCE, AppDirectories.INSTANCE);
    }

    public FormatSettings loadFormatSettings() {
        Objects.requireNonNull(this.dataHolder.config);
        return AppConfig.FORMAT_SETTINGS;
    }

    /**
     * Runs only when no syncBooks preference exists yet and sync is on; it then stores
     * SELECTED_BOOKS_ONLY so an existing setup keeps syncing only selected books.
     */
    public final void migrateSyncPrefs() {
        if (!this.preferences.entries.containsKey("syncBooks")) {
            if (cloudService.isSyncEnabled()) {
                Preferences preferences = this.preferences;
                Preferences.Editor newEditor = preferences.new Editor();
                String name = SyncBookPref.SELECTED_BOOKS_ONLY.name();
                newEditor.values.put("syncBooks", name);
                newEditor.apply();
            }
        }
    }

    @Override
    public synchronized void initialize(@NonNull Context context, StartupManager callback) {
        if (!this.initialized) {
            this.pendingCallback = callback;
            this.preferences.load();
            Preferences preferences2 = this.preferences;
            PreferencesAdapter adapter = new PreferencesAdapter(preferences2);
            BookDao bookDao = this.bookDao;
            SyncService service = new SyncService(adapter, bookDao);
            this.syncService = service;
            SyncServiceHolder.instance = service;

            // Migration runs before services are set up and library data is loaded, so those steps
            // see migrated data.
            new DataMigration(bookDao, AppDirectories.INSTANCE, preferences2).run();

            TimingLogger t1 = new TimingLogger("AndroidLibDataManager", "Loading data");
            initServices();
            Objects.requireNonNull(this.purchaseStore);
            t1.addSplit("inAppService.init");
            ((NoteFileUtils) this.noteFileUtils).migrateIfNeeded(((AppConfig) this.dataHolder.config).notesPath);
            t1.addSplit("noteFileUtils.migrateIfNeeded");
            ((NoteFileUtils) this.noteFileUtils).init();
            t1.addSplit("noteFileUtils.init");
            this.cloudService.notifyUsageStatisticsChangeListeners();
            t1.addSplit("cloudService.notifyUsageStatisticsChangeListeners");
            t1.dumpToLog();
            migrateSyncPrefs();
            LibraryLoader.load(this.dataHolder.getLoadOptions(), null, null);
            // Set before push registration and service start, so a failure in those steps does not
            // cause start-up to run again.
            this.initialized = true;
            AppServices.AppUtils.registerPushService(context);
            this.pendingCallback = null;
            this.application.startService(new Intent(this.application, IxrovelService.class));
        }
    }

    @Override
    public DrmAccounts getPurchaseStore() {
        return this.serviceRegistry;
    }

    @Override
    public AppEnvironment getAppContext() {
        return this.application;
    }

    @Override
    public Set<SyncServiceType> getRequiredServices() {
        // Always returns an empty set; the format settings call only checks that config is
        // present.
        HashSet<SyncServiceType> availableServices = new HashSet<>();
        loadFormatSettings();
        return availableServices;
    }

    @Override
    public Set<SyncServiceType> getActiveServices() {
        boolean hasDrmStoreConfigured = !((ArrayList) this.serviceRegistry.getAccounts()).isEmpty();
        HashSet<SyncServiceType> availableServices = new HashSet<>();
        if (hasDrmStoreConfigured) {
            availableServices.add(SyncServiceType.DRM_STORE);
        }
        if (this.cloudService.isSyncEnabled()) {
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

    /**
     * Sets readOnly, not busy.
     */
    @Override
    public void setBusy(boolean busy) {
        this.readOnly = busy;
    }

    @Override
    public String getErrorMessage() {
        return this.application.getString(R.string.error);
    }

    @Override
    public SyncListener getSyncListener() {
        return this.syncListener;
    }
}
