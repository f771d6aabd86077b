/*
 * The Application subclass sets up process-wide services when the process starts and then serves
 * as a facade over the library data manager. onCreate plants logging, builds the string provider,
 * app data and storage manager, and fills static singletons such as instance, AppUtils.platform,
 * the error reporter and network connectivity. It also queues a StartupTask on the background
 * executor. Most getters read the public `library` field, which this class never assigns; only
 * some of them check it for null. The database file named ASSIMIL_ZH_CN_EN_UK_DB is opened at a
 * path under databaseDir, with a throttled error toast and a fallback database if opening fails.
 */
package com.ixrovel.android.library;

import app.util.BugsnagReporter;
import core.manager.Repositories;
import app.util.common.DeviceUtils;
import app.util.common.IntentLauncher;
import app.util.common.StartupTask;
import app.core.main.storage.StoragePaths;
import app.util.common.market.MarketIntents;
import app.util.common.network.AndroidConnectivity;
import app.util.startup.AppLogTree;
import app.startup.DatabaseErrorToast;
import app.startup.StartupManager;
import app.util.startup.TrackEventTask;
import app.util.startup.data.DataManagerInterface;
import app.startup.ActivationState;
import app.core.main.startup.library.BookImporter;
import app.util.startup.library.FolderUpdater;
import app.library.task.LibDataManager;
import app.util.startup.library.sync.SyncStore;
import app.util.AppServices;
import app.util.storage.DataHelper;
import app.util.storage.StorageManager;
import app.util.storage.engines.ReaderEngines;
import app.util.engine.api.ReaderEngine;
import app.sync.SyncQueue;
import app.reader.stores.BookmarkManager;
import app.stores.DocumentStore;
import app.util2.AppUtils;
import app.util2.Chrono;
import app.util2.ReaderEnvironment;
import app.platform.AndroidPlatform;
import app.platform.AndroidStringProvider;
import app.platform.messaging.MessageQueue;
import app.account.AccountManager;
import app.appdata.AppData;
import app.core.sync.CloudObjects;
import app.data.Databases;
import app.account.collections.CollectionStore;
import app.account.notes.NotesStore;
import app.jobs.dictionary.Dictionaries;
import app.jobs.folders.FolderDefaults;
import app.stores.BookStore;
import app.model.core.cache.stores.ItemStore;
import app.covers.CoverStore;
import app.appdata.cloud.CloudStore;
import app.model.core.database.services.DatabaseAccess;
import app.model.core.database.services.DatabaseHelper;
import app.model.core.database.services.SyncStatus;
import app.model.core.files.FileStore;
import app.model.data.filetypes.FileTypeRegistry;
import shared.FeatureFlags;
import tasks.background.core.exec.BackgroundExecutor;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Process;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.preference.PreferenceDataStore;

import com.google.common.collect.ImmutableMap;
import com.hw.cookie.document.model.Permissions;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.FileFormat;
import com.hw.cookie.ebookreader.model.ResourceManager;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.android.analytics.AnalyticsManager;
import com.ixrovel.android.cloud.services.SyncServiceType;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.android.utils.NoMarketInstalledException;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;
import com.ixrovel.util.network.NetworkUtils;
import com.ixrovel.utils.ImportCoverScheduleStrategy;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.impl.client.DefaultHttpClient;

import timber.log.Timber;

public class BookariApplication extends Application implements DataManagerInterface, ReaderEnvironment {

    /**
     * Name of the single database file that openOrCreateDatabase sends to openOrCreateCnDatabase;
     * every other name goes to the platform default location.
     */
    private static final String ASSIMIL_ZH_CN_EN_UK_DB = "assimil-zh_CN-en_UK.db";
    /**
     * Assigned in onCreate after appData is built. The static helpers logNoteCreated and
     * trackEvent dereference it, so calling them before onCreate has reached that line throws
     * NullPointerException.
     */
    public static BookariApplication instance;
    /**
     * An AndroidStringProvider wrapping this context; getString(key, default) and
     * getLocalizedString both forward to it, so they need onCreate to have run.
     */
    public ReaderEnvironment stringProvider;

    /**
     * Backs most getters below. Those without a null check throw while it is unset;
     * getPreferences, getPreferenceDataStore, isPremiumActive and the sync-service getters fall
     * back instead.
     */
    public LibDataManager library;

    public Repositories repositories;

    public float lastBrightness = -1.0F;

    public boolean ready;
    public boolean initialized;

    /**
     * Null until initFormatIcons runs. It maps a format to its drawable resource id.
     */
    public static Map<FileFormat, Integer> formatIcons;

    /**
     * Builds a fresh map on every call with six entries; a format not put here gets null from
     * formatIcons.get.
     */
    public static void initFormatIcons() {
        formatIcons = new HashMap<>();
        formatIcons.put(FileFormat.PDF, R.drawable.ic_format_pdf);
        formatIcons.put(FileFormat.EPUB2, R.drawable.ic_format_epub);
        formatIcons.put(FileFormat.EPUB3, R.drawable.ic_format_epub3_file);
        formatIcons.put(FileFormat.CAPTURE, R.drawable.ic_format_web);
        formatIcons.put(FileFormat.ACSM, R.drawable.ic_format_acsm);
        formatIcons.put(FileFormat.LCPL, R.drawable.ic_format_lcpl);
    }

    public BookImporter bookImporter;

    public StorageManager storageManager;

    public FileTypeRegistry bookInfosStore;
    public FileStore fileStore;

    /**
     * startAnalytics passes it to AnalyticsManager, and openStore reads its marketQuery, so
     * openStore throws while it is null.
     */
    public ActivationState marketConfig;

    public AnalyticsManager analyticsManager;

    /**
     * Set to true by startAnalytics only when a manager is actually created.
     */
    public boolean analyticsStarted;

    public DataHelper dataHelper;

    public IntentLauncher intentLauncher;

    public ResourceManager resourceManager;

    public File appPath;

    public AppData appData;

    public Databases databases;

    /** The DRM plugins and the cloud subscription, for the settings. */
    public final app.core.android.Services services = new app.core.android.Services(this);

    /** Set while the initialisation of the library runs, so that it runs once. */
    public final AtomicBoolean initializing = new AtomicBoolean();

    /** The start that runs the initialisation of the library, until it completes. */
    public StartupManager startingManager;

    /** What waits for the initialisation of the library. */
    public final List<Runnable> startupWaiting = new ArrayList<>();

    /**
     * The category is the Note constant's name, the action is "Create", the label is the content
     * type's name and the value is 1; the event is sent off thread through trackEventAsync.
     */
    public static void logNoteCreated(ContentType contentType) {
        instance.trackEventAsync(MnoActivityType.Note.name(), "Create", contentType.name(), 1);
    }

    /**
     * Always sends value 1, so callers can't pass a count.
     */
    public static void trackEvent(String category, String action, String label) {
        instance.trackEventAsync(category, action, label, 1);
    }

    /**
     * Each call asks the library to create a document store; this throws while library is null.
     */
    public DocumentStore getSettings() {
        return library.createDocumentStore();
    }

    /**
     * Before library exists, reads the private "preferences" file instead. library.preferences
     * must be both SharedPreferences and PreferenceDataStore, as getPreferenceDataStore returns
     * the same object.
     */
    public SharedPreferences getPreferences() {
        return (library != null) ? library.preferences : getAppPreferences();
    }

    public ReaderSDK getDefaultReaderSdk() {
        return ReaderSDK.READIUM;
    }

    /**
     * Reads the int stored under "EPUB3Reader". When nothing is stored, READIUM's id is the
     * default, and ReaderSDK.from maps the id back to an SDK.
     */
    public ReaderSDK getSelectedReaderSdk() {
        ReaderSDK defaultReaderSdk = getDefaultReaderSdk();
        int selectedSdkId = getPreferences().getInt("EPUB3Reader", defaultReaderSdk.id);
        return ReaderSDK.from(selectedSdkId);
    }

    /**
     * Unlike getPreferences this has no fallback: it returns null until library is set.
     */
    public PreferenceDataStore getPreferenceDataStore() {
        return (library != null) ? library.preferences : null;
    }

    public SharedPreferences getAppPreferences() {
        return getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded during onCreate.
        MultiDex.install(this);
    }

    @Override
    public void setDisplayMode(int mode) {
        // Forwards to the library; throws while library is null.
        library.setDisplayMode(mode);
    }

    /**
     * Order matters: logging first, then resources, providers and singletons, then work that
     * depends on them; the Chrono laps time each stage.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        AppLogTree logTree = new AppLogTree();
        // Planted first so that messages from every later step, including the reflection failure
        // below, reach the tree.
        Timber.plant(logTree);

        // Without resources the steps below can't work, so the process ends itself here.
        if (getResources() == null) {
            Process.killProcess(Process.myPid());
        }

        stringProvider = new AndroidStringProvider(this);

        appData = new AppData(this);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        AppUtils.platform = new AndroidPlatform();

        instance = this;

        // Must exist before any call to the four-argument openOrCreateDatabase, which calls
        // storageManager.prepare with no null check.
        storageManager = new StorageManager(this);

        Chrono chrono = new Chrono("BookariApplication", "onCreate");

        new DefaultHttpClient();

        // The task runs on the background executor while onCreate continues on this thread.
        BackgroundExecutor.instance.execute(new StartupTask(this));

        AppUtils.reporter = new BugsnagReporter(this);

        chrono.lap("initBugSnag");

        FeatureFlags.services = new AppServices();

        NetworkUtils.connectivity = new AndroidConnectivity();

        // Fix FileCanonPathCache
        try {
            // Looks up a platform-internal class by name and calls its static setTimeout with
            // Long.MAX_VALUE. Any failure, such as the class or method being absent on this
            // runtime, is caught and logged, so startup goes on.
            Class<?> clazz = Class.forName("org.apache.harmony.luni.internal.io.FileCanonPathCache");
            Method m = clazz.getDeclaredMethod("setTimeout", long.class);
            m.invoke(null, Long.MAX_VALUE);
        }
        catch (Exception e) {
            Timber.e("Failed to set timeout for FileCanonPathCache (cf File.getCanonicalPath)");
        }

        Permissions.callback = new PermissionsCallback();

        // Turns off remote debugging of WebView contents for the whole process.
        WebView.setWebContentsDebuggingEnabled(false);

        // Starts the throttle window at the current time, so the first showThrottledError after
        // startup normally finds the current time after it and shows the toast.
        lastErrorDate = new Date();

        chrono.lap("Some inits");

        resourceManager = new ResourceManager();

        DeviceUtils.instance = new DeviceUtils(this);

        chrono.stop();
    }

    @Override
    public void onTerminate() {
        Timber.Tree tree = Timber.asTree();
        tree.d("*** onTerminate");

        if (analyticsManager != null) {
            tree.i("Stop before app close");
        }

        super.onTerminate();
    }

    /**
     * Opens the library database from the storage directory; other databases use the default location.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        // Prepares storage before every open, including names that are not redirected.
        storageManager.prepare();
        // For example, a name equal to ASSIMIL_ZH_CN_EN_UK_DB opens under databaseDir, while
        // "other.db" goes to the superclass.
        return (name.equals(ASSIMIL_ZH_CN_EN_UK_DB)) ? openOrCreateCnDatabase(name, mode, factory, errorHandler) :
                super.openOrCreateDatabase(name, mode, factory, errorHandler);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // This overload tolerates a null storageManager, for example before onCreate has created
        // it, and then falls through to the platform default even for the redirected name.
        if (storageManager != null) {
            storageManager.prepare();
            if (name.equals(ASSIMIL_ZH_CN_EN_UK_DB)) {
                return openOrCreateCnDatabase(name, mode, factory, null);
            }
        }
        return super.openOrCreateDatabase(name, mode, factory);
    }

    public String libraryDatabasePath;

    public File databaseDir;

    public Date lastErrorDate;

    /**
     * Only the first call resolves a path; later calls keep it whatever name they pass. For
     * example, "a.db" and then "b.db" both leave databaseDir/a.db. The path comes from the
     * overridden getDatabasePath.
     */
    public final void resolveDatabasePath(String name) {
        if (libraryDatabasePath == null) {
            libraryDatabasePath = getDatabasePath(name).getAbsolutePath();
            Timber.d("libraryDatabaseFilepath: " + libraryDatabasePath);
        }
    }

    private SQLiteDatabase openOrCreateCnDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                                  DatabaseErrorHandler errorHandler) {
        resolveDatabasePath(name);
        try {
            // Opens by absolute path, so the superclass's database location is bypassed.
            // CREATE_IF_NECESSARY is OR-ed with the caller's mode so a missing file is created.
            return SQLiteDatabase.openDatabase(libraryDatabasePath, factory, SQLiteDatabase.CREATE_IF_NECESSARY | mode, errorHandler);
        }
        catch (SQLiteException e) {
            // The user is told through the throttled toast before the call falls back to a
            // database named with ".dummy" appended, opened by the superclass.
            showThrottledError();
            // Fall back to a dummy database instead of crashing.
            return super.openOrCreateDatabase(name + ".dummy", mode, factory, errorHandler);
        }
    }

    /**
     * A toast shows only when the current time is past lastErrorDate, and the window is pushed
     * 5000 ms ahead on every call, even a suppressed one. With errors at 0 s, 3 s and 7 s: 0 s
     * shows and the window ends at 5 s; 3 s is suppressed and the window ends at 8 s; 7 s is
     * suppressed and the window ends at 12 s.
     */
    public final void showThrottledError() {
        if ((new Date()).after(lastErrorDate)) {
            // Show the alert from the main thread, not from the database opening thread
            new Handler(getMainLooper()).post(new DatabaseErrorToast(this));
        }
        lastErrorDate = new Date((new Date()).getTime() + 5000L);
    }

    /**
     * If getFilesDir returns null, nothing is created and the FeatureFlags paths are left
     * unchanged.
     */
    public void createDirectories() {
        File rootFilesDir = getFilesDir();
        if (rootFilesDir == null) {
            Timber.w("getFilesDir returns null");
            return;
        }
        String appFileDir = rootFilesDir.getAbsolutePath();
        String ebook = StoragePaths.getEbookDir();

        new File(appFileDir).mkdirs();
        // Also creates a "Digital Editions" folder under the ebook directory from StoragePaths.
        new File(ebook + File.separator + "Digital Editions").mkdirs();

        // The paths are recorded only after the directories have been requested, so readers of
        // FeatureFlags see folders that were set up.
        FeatureFlags.filesDir = FeatureFlags.toPath(appFileDir);
        FeatureFlags.ebookDir = FeatureFlags.toPath(ebook);
    }

    /**
     * Returns true without any package lookup when the storage manager needs no OEM key. Otherwise
     * it compares this package's signature with that of the OEM key package; if that package is
     * not installed, the result is false.
     */
    public boolean hasMatchingOemKey() {
        if (!storageManager.requiresOemKey()) {
            return true;
        }
        try {
            String origin = AppServices.Signatures.getSignature(this, this.getPackageName());
            String oem = AppServices.Signatures.getSignature(this, "com.ixrovel.reader.android.oemkey");
            return origin.equals(oem);
        }
        catch (PackageManager.NameNotFoundException e) {
            // a missing package means the keys do not match
        }

        return false;
    }

    public boolean isLicenseValid() {
        return true;
    }

    /** The licence read at start is there, for this app and device, not blocked and not expired. */
    public boolean hasValidLicence() {
        return storageManager.isValid();
    }

    /** Loads the native libraries of the reading engines this build comes with. */
    public void loadNativeLibraries() {
        // Libraries load in the order of the resource array. A library that can't be found throws
        // UnsatisfiedLinkError, which is not caught here.
        for (String library : getResources().getStringArray(R.array.native_libraries)) {
            System.loadLibrary(library);
        }
    }

    /** The stores' DRM accounts are brought in line with the stores the library knows. */
    public void syncExternalService() {
        library.serviceRegistry.synchronize();
    }

    /**
     * Each call builds a new CloudObjects from six of the library's DAOs: books and annotations,
     * with their synchro and deletion records.
     */
    public CloudObjects getCloudObjects() {
        return new CloudObjects(library.bookDao, library.annotationDao, library.bookSynchroDao, library.bookDeletionDao,
                library.annotationSynchroDao, library.annotationDeletionDao);
    }

    /**
     * False while library is unset, so analytics can't start before then.
     */
    public boolean isPremiumActive() {
        return (library != null) && library.premium;
    }

    /**
     * Needs premium and the "personalDataCollect" preference, which counts as true when unset.
     * Each call that qualifies creates a new manager.
     */
    public final void startAnalytics() {
        if (isPremiumActive() && getPreferences().getBoolean("personalDataCollect", true)) {
            analyticsManager = new AnalyticsManager(this, marketConfig);
            analyticsStarted = true;
        }
    }

    /**
     * Clears the trackers and drops the manager; if no manager exists, nothing happens.
     */
    public void stopAnalytics() {
        if (analyticsManager != null) {
            Timber.i("Stop traking");
            analyticsManager.trackers.clear();
            analyticsManager = null;
        }
    }

    /**
     * The caller never waits for the event: it only queues a TrackEventTask on the background
     * executor.
     */
    public void trackEventAsync(String category, String action, String label, int value) {
        BackgroundExecutor.instance.execute(new TrackEventTask(this, category, action, label, value));
    }

    public void openStore() {
        startMarketIntent(marketConfig.marketQuery);
    }

    /**
     * NEW_TASK is required because startActivity is called from the application context, not an
     * activity. When no market app or no matching activity exists, only a warning is logged.
     */
    public final void startMarketIntent(String searchTerm) {
        try {
            Intent intent = MarketIntents.create(this, searchTerm);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        catch (NoMarketInstalledException e) {
            Timber.w(e, "NoMarketInstalledException");
        }
        catch (ActivityNotFoundException e) {
            Timber.w(e, "ActivityNotFoundException");
        }
    }

    public BookmarkManager getBookmarkManager() {
        return library.createBookStore();
    }

    /**
     * Parses the stored "saveCovers" string with valueOf. An unknown or missing value throws and
     * yields ON_DEMAND; for example, "ALWAYS" gives ALWAYS and "foo" gives ON_DEMAND.
     */
    public ImportCoverScheduleStrategy getCoverScheduleStrategy() {
        SharedPreferences preferences = getPreferences();
        try {
            return ImportCoverScheduleStrategy.valueOf(preferences.getString("saveCovers", ImportCoverScheduleStrategy.ON_DEMAND.name()));
        }
        catch (Exception e) {
            Timber.e(e);
            return ImportCoverScheduleStrategy.ON_DEMAND;
        }
    }

    @Override
    public Set<SyncServiceType> getSyncServices() {
        // Returns a new empty set on each call while library is unset.
        return (library != null) ? library.getSyncServices() : new HashSet<>();
    }

    @Override
    public Set<SyncServiceType> getActiveSyncServices() {
        // loadFormatSettings runs first on each call, before the active set is read.
        if (library != null) {
            // Format settings are loaded for their side effect; the set is the library's active services.
            library.loadFormatSettings();
            return library.getActiveSyncServices();
        }
        return new HashSet<>();
    }

    /**
     * Locks on the library and sets otherDataLoaded before the work starts, so concurrent or
     * repeated calls run it only once per manager. This throws if library is null.
     */
    public void loadOtherData() {
        LibDataManager dataManager = library;
        synchronized (dataManager) {
            if (!dataManager.otherDataLoaded) {
                dataManager.otherDataLoaded = true;
                Chrono chrono = new Chrono("AndroidLibDataManager", "loadOtherDataOnAsync");
                // Order: display mode from the current account's UUID, then the folder update with
                // the default folders, then scheduling and flushing the service registry.
                dataManager.setDisplayMode(dataManager.cloudSyncManager.getCurrentAccount().getAccountUuid());
                chrono.lap("updateSynchroIfNeeded");
                new FolderUpdater(dataManager.dataStore, FolderDefaults.defaults, dataManager.preferences).update();
                chrono.lap("updateFolders");
                chrono.stop();
                dataManager.serviceRegistry.schedule(null, null);
                // The flush is queued on the executor so the lock is not held while it runs.
                BackgroundExecutor.instance.execute(dataManager.serviceRegistry::flush);
            }
        }
    }

    /**
     * Returns null for a null or missing file, or after a DRMException; any other exception
     * reaches the caller. Covers are requested during import only under the ALWAYS strategy.
     */
    public BookInfos readBookInfos(File bookFile) {
        boolean isAlwaysScheduler = (getCoverScheduleStrategy() == ImportCoverScheduleStrategy.ALWAYS);
        BookInfos infos = null;
        if (bookFile != null && bookFile.exists()) {
            try {
                infos = bookImporter.readInfos(bookFile, isAlwaysScheduler);
            }
            catch (DRMException e) {
                Timber.e(e);
                // The report carries three context entries: the file, the DRM and the error type,
                // each described through FeatureFlags.describe.
                AppUtils.reportException(e,
                        ImmutableMap.<String, String>builder().put("file", FeatureFlags.describe(bookFile))
                                .put("DRM", FeatureFlags.describe(e.getDrm()))
                                .put("DRMErrorType", FeatureFlags.describe(e.getError())).build());
            }
        }
        return infos;
    }

    /**
     * The current login is kept only when error is NONE; otherwise null is stored, which removes
     * that key. The previous login and the token are written on every call.
     */
    public void saveAdobeCredentials(String adobeId, String authenticationToken, DRMErrorType error) {
        getPreferences().edit()
                .putString("adobeLogin", (error == DRMErrorType.NONE) ? adobeId : null)
                .putString("adobePreviousLogin", adobeId)
                .putString("adobePreviousPassword", authenticationToken)
                .apply();
    }

    public ReaderEngine getReaderEngine() {
        // Format settings are loaded first so that the static default engine read next reflects
        // them.
        library.loadFormatSettings();
        return ReaderEngines.defaultEngine;
    }

    @Override
    public void initEngine(@NonNull Context context, StartupManager startupManager) {
        library.initEngine(context, startupManager);
    }

    @Override
    public void refreshDatabase() {
        library.refreshDatabase();
    }

    @Override
    public ReaderEnvironment getContextProvider() {
        return this;
    }

    @Override
    public DatabaseHelper getDatabaseHelper() { return library.dataStore; }

    @Override
    public DatabaseAccess getDatabaseAccess() { return library.dataStore; }

    /**
     * Every name resolves directly under databaseDir; while databaseDir is null, the result is
     * just the bare name.
     */
    @Override
    public File getDatabasePath(String name) {
        return new File(databaseDir, name);
    }

    @Override
    public SyncQueue getSyncQueue() { return library.serviceRegistry; }

    @Override
    public SyncStatus getSyncStatus() { return library.cloudStore; }

    @Override
    public CloudStore getCloudStore() { return library.cloudStore; }

    @Override
    public ItemStore<BookInfos> getBookInfosStore() { return library.bookInfosStore; }

    @Override
    public ItemStore<Annotation> getAnnotationsStore() { return library.annotationsStore; }

    @Override
    public NotesStore getNotesStore() { return library.notesStore; }

    @Override
    public AccountManager getBookmarkStore() { return library.cloudSyncManager; }

    public SyncStore getSyncStore() {
        return null;
    }

    @Override
    public Dictionaries.Provider getDictionary() { return library.dictionary; }

    @Override
    public CoverStore getCoverStore() { return library.coverStore; }

    @Override
    public BookStore getBookStore() { return library.bookStore; }

    @Override
    public CollectionStore getCollectionStore() { return library.syncService; }

    @Override
    public void setAutoSync(boolean autoSync) {
        library.readOnly = autoSync;
    }

    @Override
    public String getErrorMessage() { return getString(R.string.error); }

    @Override
    public String getDownloadErrorMessage() { return getString(R.string.downloading_error); }

    @Override
    public String getString(String key, String defaultValue) {
        // Needs stringProvider, so it works only once onCreate has run.
        return stringProvider.getString(key, defaultValue);
    }

    @Override
    public String getLocalizedString(String stringId) {
        return stringProvider.getLocalizedString(stringId);
    }

    @Override
    public MessageQueue getMessageQueue() {
        return library.syncListener;
    }

    public class PermissionsCallback implements Permissions.Callback {
    }
}
