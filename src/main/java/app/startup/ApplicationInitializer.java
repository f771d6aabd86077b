/*
 * Builds the application's runtime state in one pass. It picks the storage root and creates the
 * process-wide singletons, then wires the library data layer (DAOs, managers, synchronizer, tag
 * and note services) onto one shared data store. After that it loads HTTP credentials, makes sure
 * the key file exists, decrypts and applies the licence state, and registers the book file types.
 * It ends by posting a completion task to the dispatcher. Objects are linked by direct field
 * assignment, often in both directions, so each one is wired only after the objects it points to
 * exist. Several results go into static fields that other code reads, such as
 * MetadataStorage.metadataPath, ApiClient.instance and NoteLinker.instance.
 */
package app.startup;

import app.core.collections.dao.CollectionDao;
import app.core.collections.service.CollectionService;
import app.util.AppConstants;
import app.core.main.accounts.AccountDao;
import app.core.main.accounts.AccountService;
import app.core.main.api.ApiCallbacks;
import app.core.main.capabilities.CapabilityManager;
import app.core.main.cloud.SessionState;
import app.core.main.licence.LicenceManager;
import app.core.main.licence.check.LicenceChecker;
import app.core.main.licence.dictionary.DictionaryDatabase;
import app.core.main.licence.dictionary.DictionaryInstaller;
import app.core.main.notes.linking.NoteLinker;
import app.core.main.prefs.PreferenceDao;
import app.core.main.prefs.PreferenceReader;
import app.core.main.startup.database.AppDataStore;
import app.core.main.startup.library.BookImporter;
import app.library.task.LibDataManager;
import app.core.main.startup.library.LibraryChangeHandler;
import app.core.main.startup.library.LibraryDeletionHandler;
import app.core.main.startup.library.config.LibraryConfig;
import app.core.main.startup.market.ProgressCallbacks;
import app.core.main.storage.StoragePaths;
import app.core.main.storage.StorageUtils;
import app.core.main.sync.AppSynchronizer;
import app.core.main.sync.DocumentSyncAdapter;
import app.core.main.sync.listeners.SyncEventListener;
import app.core.main.sync.manager.SyncController;
import app.core.main.sync.policy.SyncPolicy;
import app.data.BaseManager;
import app.core.metadata.storage.MetadataStorage;
import app.core.modules.Module;
import app.core.modules.ModuleRegistry;
import app.core.modules.library.LibraryModule;
import app.core.remote.ServerEndpoint;
import app.core.synchro.Synchronizer;
import app.core.synchro.accounts.SyncAccountDao;
import app.core.synchro.state.SyncLogDao;
import app.core.synchro.state.SyncStateDao;
import app.core.ui.covers.CoverLoader;
import app.cloud.api.ApiClient;
import app.core.util.http.HttpCredentials;
import app.core.util.http.credentials.CredentialsList;
import app.core.util.http.credentials.HostCredentials;
import app.model.data.filetypes.FileType;
import app.model.data.filetypes.FileTypeRegistry;
import app.model.data.library.dao.AnnotationDao;
import app.model.data.library.dao.BookDao;
import app.model.data.library.dao.ContentDao;
import app.model.data.library.dao.FolderDao;
import app.model.data.library.dao.FolderItemDao;
import app.model.data.library.manager.AnnotationManager;
import app.model.data.library.manager.BookManager;
import app.model.data.library.manager.FolderManager;
import app.model.data.library.manager.SettingsManager;
import app.model.data.progress.dao.ProgressDao;
import app.model.data.progress.service.ProgressManager;
import app.model.data.progress.service.ProgressService;
import app.model.data.progress.service.ProgressSync;
import app.model.data.synchro.dao.MetadataDao;
import app.model.data.synchro.dao.SynchroDeletionDao;
import app.model.data.synchro.dao.SynchroStateDao;
import app.model.data.synchro.manager.SyncableManager;
import app.model.data.synchro.manager.SynchroAdapter;
import app.model.data.synchro.manager.SynchroInfoManager;
import app.model.data.tags.dao.TagDao;
import app.model.data.tags.dao.TagLinkDao;
import app.model.data.tags.service.TagService;
import app.model.paper.toolkit.core.PaperToolkit;
import dispatch.base.android.main.handler.Dispatcher;
import shared.FeatureFlags;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.TimingLogger;

import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.util.CssPreferenceManager;
import com.ixrovel.bookari.Mimetypes;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;

import timber.log.Timber;

/**
 * Runnable, so the whole initialization can run on whatever thread calls run; it keeps the
 * activity only to hand it to the completion task.
 */
public final class ApplicationInitializer implements Runnable {
    public final BookariApplication application;
    public final Activity activity;

    public ApplicationInitializer(BookariApplication application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @Override
    public final void run() {
        BookariApplication bookariApplication = this.application;
        // The storage root is chosen once here, and the .metadata and .user folders created later
        // are placed under appPath, so it must be set first.
        if (StorageUtils.useExternalStorage(bookariApplication)) {
            String externalPath = StoragePaths.getExternalStoragePath();
            bookariApplication.appPath = new File(externalPath, "Assimil");
        } else {
            File filesDir = bookariApplication.getFilesDir();
            bookariApplication.appPath = new File(filesDir, "Assimil");
        }
        LicenceManager licenceManager = bookariApplication.storageManager;
        // ActivationState is created once per process, so a later run reuses the existing instance
        // instead of rebuilding it.
        if (ActivationState.instance == null) {
            ActivationState.instance = new ActivationState(bookariApplication, licenceManager);
        }
        bookariApplication.marketConfig = ActivationState.instance;
        // Locking on the class object makes the null check and the creation one atomic step, so
        // concurrent runs cannot build two AppConstants instances.
        synchronized (AppConstants.class) {
            if (AppConstants.instance == null) {
                AppConstants.instance = new AppConstants(bookariApplication);
            }
        }
        // mkdirs also returns false when the folder already exists, so a false in the log is not
        // necessarily an error; the code continues either way.
        boolean mkdirs = bookariApplication.appPath.mkdirs();
        Timber.i("***** appPath: " + bookariApplication.appPath.getAbsolutePath() + ", mkdirs --> " + mkdirs);

        // Library data layer: DAOs, managers and their mutual links
        LibDataManager libDataManager = new LibDataManager(bookariApplication);
        bookariApplication.library = libDataManager;
        SQLiteOpenHelper helper = libDataManager.dbHelper;
        // Every DAO below is built on this one AppDataStore over the library's SQLite helper, so
        // they all work on the same database.
        AppDataStore dataStore = new AppDataStore(helper);
        libDataManager.dataStore = dataStore;
        ActivationState marketConfig = ActivationState.getInstance();
        libDataManager.tagDao = new TagDao(dataStore);
        libDataManager.tagLinkDao = new TagLinkDao(dataStore, libDataManager.tagDao);
        libDataManager.contentDao = new ContentDao(dataStore);
        libDataManager.annotationDao = new AnnotationDao(dataStore, libDataManager.contentDao, libDataManager.tagDao, libDataManager.tagLinkDao);
        libDataManager.annotationSynchroDao = new SynchroStateDao(dataStore, SynchroType.ANNOTATION);
        SynchroDeletionDao annotationDeletionDao = libDataManager.annotationDeletionDao = new SynchroDeletionDao(dataStore, SynchroType.ANNOTATION);
        libDataManager.annotationSynchroManager = new SynchroInfoManager<>(libDataManager.annotationSynchroDao, annotationDeletionDao);
        AnnotationManager annotationManager = new AnnotationManager();
        libDataManager.annotationManager = annotationManager;
        AnnotationDao annotationDao = libDataManager.annotationDao;
        annotationManager.dao = annotationDao;
        // The DAO and its manager point at each other: the manager works through dao and
        // dataSource, and the DAO reports back through owner and changeListener. Books are paired
        // the same way further down.
        annotationDao.owner = annotationManager;
        annotationDao.changeListener = annotationManager;
        annotationManager.dataSource = annotationDao;
        // The three table names passed here differ from those of the book MetadataDao below, so
        // annotation metadata and book metadata are kept apart.
        MetadataDao annotationMetadataDao = libDataManager.annotationMetadataDao = new MetadataDao<>(SynchroType.METADATA_ANNOTATION, dataStore, "note_metadata", "note",
                "note_metadata_link");
        SyncableManager syncableAnnotations = libDataManager.annotationManager;
        syncableAnnotations.metadataDao = annotationMetadataDao;
        syncableAnnotations.synchroInfoManager = libDataManager.annotationSynchroManager;
        libDataManager.annotationSynchroAdapter = new SynchroAdapter<>(syncableAnnotations);
        libDataManager.bookDao = new BookDao(dataStore, libDataManager.tagDao, libDataManager.tagLinkDao);
        FolderDao folderDao = libDataManager.folderDao = new FolderDao(dataStore);
        FolderItemDao folderItemDao = libDataManager.folderItemDao = new FolderItemDao(dataStore);
        FolderManager folderManager = new FolderManager();
        libDataManager.folderManager = folderManager;
        folderManager.folderDao = folderDao;
        folderManager.folderItemDao = folderItemDao;
        libDataManager.bookSynchroDao = new SynchroStateDao(dataStore, SynchroType.BOOK);
        SynchroDeletionDao bookDeletionDao = libDataManager.bookDeletionDao = new SynchroDeletionDao(dataStore, SynchroType.BOOK);
        libDataManager.bookSynchroManager = new SynchroInfoManager<>(libDataManager.bookSynchroDao, bookDeletionDao);
        libDataManager.bookManager = new BookManager();
        MetadataDao bookMetadataDao = libDataManager.bookMetadataDao = new MetadataDao<>(SynchroType.METADATA_BOOK, dataStore, "metadata", "document",
                "document_metadata");
        BookManager bookManager = libDataManager.bookManager;
        BookDao bookDao = libDataManager.bookDao;
        bookManager.dao = bookDao;
        bookDao.owner = bookManager;
        bookDao.changeListener = bookManager;
        bookManager.dataSource = bookDao;
        bookManager.metadataDao = bookMetadataDao;
        bookManager.synchroInfoManager = libDataManager.bookSynchroManager;
        bookManager.contentDao = libDataManager.contentDao;
        // This link needs the annotation manager built above, which is why annotations are wired
        // before books; the reverse link annotations.bookManager is set just after.
        bookManager.annotationManager = libDataManager.annotationManager;
        libDataManager.bookSynchroAdapter = new SynchroAdapter<>(bookManager);
        AnnotationManager annotations = libDataManager.annotationManager;
        BookManager books = annotations.bookManager = libDataManager.bookManager;
        // TagService needs the tag, tag-link, book and annotation DAOs, so it is created only once
        // all four exist; the same instance is then shared by both managers.
        TagService tagService = new TagService(libDataManager.tagLinkDao, libDataManager.bookDao, libDataManager.annotationDao, libDataManager.tagDao,
                MetadataStorage.instance, libDataManager.lookupIndex);
        libDataManager.tagService = tagService;
        books.tagService = tagService;
        annotations.tagService = tagService;
        libDataManager.collectionDao = new CollectionDao(dataStore);
        libDataManager.syncAccountDao = new SyncAccountDao(dataStore);
        libDataManager.syncStateDao = new SyncStateDao(dataStore);
        libDataManager.syncLogDao = new SyncLogDao(dataStore);
        ProgressDao progressDao = libDataManager.progressDao = new ProgressDao(dataStore);
        libDataManager.progressManager = new ProgressManager(new ProgressService(progressDao, annotations), annotations);
        libDataManager.collectionService = new CollectionService(libDataManager.collectionDao);
        libDataManager.preferenceDao = new PreferenceDao(dataStore, "default");
        // ProgressSync.callbacks is static, so this one instance is seen process-wide.
        ProgressSync.callbacks = new ProgressCallbacks();
        libDataManager.coverLoader = new CoverLoader(LibraryConfig.getInstance());
        AccountDao accountDao = libDataManager.accountDao = new AccountDao(dataStore, "mno");
        libDataManager.accountService = new AccountService(accountDao);
        libDataManager.capabilityManager = new CapabilityManager(libDataManager.application);
        libDataManager.licenceChecker = new LicenceChecker(libDataManager.application);
        // The server endpoint is built from the ActivationState fetched above; the document
        // adapter gets the preference DAO and the book manager.
        Synchronizer synchronizer = libDataManager.synchronizer = new AppSynchronizer(libDataManager.application, libDataManager.syncAccountDao,
                new ServerEndpoint(marketConfig),
                new DocumentSyncAdapter(libDataManager.preferenceDao, libDataManager.application, libDataManager.bookManager),
                libDataManager.application);
        // The capability manager is added to the synchronizer's listener list here, and the
        // annotation manager is added further down.
        synchronizer.listeners.add(libDataManager.capabilityManager);
        libDataManager.syncController = new SyncController(libDataManager.syncLogDao, libDataManager.syncStateDao, libDataManager.synchronizer,
                libDataManager.bookManager, libDataManager.annotationManager, libDataManager.annotationSynchroManager, libDataManager.folderManager,
                new SyncEventListener(), SyncPolicy.DEFAULT, LibraryConfig.getInstance(), libDataManager.application);
        AnnotationManager linkedAnnotations = libDataManager.annotationManager;
        TagService linkedTagService = libDataManager.tagService;
        NoteLinker noteLinker = new NoteLinker();
        // NoteLinker is published through its static instance first; its annotation manager and
        // tag service are filled in on the next lines.
        NoteLinker.instance = noteLinker;
        noteLinker.annotationManager = linkedAnnotations;
        noteLinker.tagService = linkedTagService;
        AnnotationManager syncedAnnotations = libDataManager.annotationManager;
        syncedAnnotations.noteLinker = noteLinker;
        (syncedAnnotations.synchronizer = libDataManager.synchronizer).listeners.add(syncedAnnotations);
        libDataManager.sessionState = new SessionState();
        PreferenceReader preferenceReader = new PreferenceReader(libDataManager.preferenceDao);
        libDataManager.settingsManager = new SettingsManager(preferenceReader);
        // The registry and the book change and deletion handlers are set up only when the
        // LibDataManager has no registry yet; if one already exists, those handlers are left as
        // they are.
        if (libDataManager.moduleRegistry == null) {
            libDataManager.moduleRegistry = new ModuleRegistry(libDataManager.application);
            ModuleRegistry moduleRegistry = libDataManager.moduleRegistry;
            Module module = new LibraryModule(libDataManager.application);
            moduleRegistry.modules.put(module.id, module);
            SyncableManager syncableBooks = libDataManager.bookManager;
            syncableBooks.changeHandler = new LibraryChangeHandler(libDataManager);
            syncableBooks.deletionHandler = new LibraryDeletionHandler(libDataManager);
        }

        BaseManager baseManager = bookariApplication.library;
        bookariApplication.fileStore = baseManager.dataStore;
        bookariApplication.marketConfig.library = baseManager;
        SharedPreferences preferences = bookariApplication.getAppPreferences();
        PreferenceReader credentialsPreferences = new PreferenceReader(preferences);
        // The credentials list is rebuilt from the app preferences and stored statically. Each
        // host and port entry is then registered as username and password credentials for that
        // exact scope. An empty list registers nothing.
        for (HostCredentials credentials : (HttpCredentials.credentialsList = new CredentialsList(credentialsPreferences)).entries) {
            HttpCredentials.instance.setCredentials(new AuthScope(credentials.host, credentials.port),
                    new UsernamePasswordCredentials(credentials.username, credentials.password));
        }
        CssPreferenceManager.initialize();
        // If the native libraries fail to load, the error is logged and the rest of startup still
        // runs.
        try {
            bookariApplication.loadNativeLibraries();
        } catch (UnsatisfiedLinkError e) {
            Timber.e(e);
            bookariApplication.initialized = true;
        }

        // Creates the key file when it does not exist yet
        LicenceManager keyManager = bookariApplication.storageManager;
        FileInputStream keyInput = null;
        // Opening the key file only checks that it exists. Only FileNotFoundException leads to
        // writing a new AES key into it, with mode 0 (private to the app); any other error is just
        // logged, and finally closes the stream.
        try {
            keyInput = keyManager.context.openFileInput("ixrovel");
        } catch (FileNotFoundException e) {
            try {
                FeatureFlags.generateKey("AES", keyManager.context.openFileOutput("ixrovel", 0));
            } catch (Exception e2) {
                Log.e("LicenceManager", "KEY_FILE not found or not readable", e2);
            }
        } catch (Exception e) {
            Log.e("LicenceManager", "KEY_FILE not found or not readable", e);
        } finally {
            closeQuietly(keyInput);
        }
        DictionaryDatabase dictionaryDatabase = (DictionaryDatabase) keyManager.contentDatabase;
        if (!dictionaryDatabase.context.getDatabasePath("assimil-zh_CN-en_UK.db").exists()) {
            DictionaryInstaller installer = (DictionaryInstaller) dictionaryDatabase;
        }

        // TimingLogger keeps the time between addSplit calls and prints them at dumpToLog, which
        // only shows output when verbose logging is enabled for its tag.
        TimingLogger tVar = new TimingLogger("BookariApplication", "initApplicationResources");
        File appPath = bookariApplication.appPath;
        File metadataDir = new File(appPath, ".metadata");
        // A warning is written only when the folder still does not exist after mkdirs; startup
        // continues anyway, and metadataPath is set regardless.
        if (!metadataDir.mkdirs() && !metadataDir.exists()) {
            Timber.w("Failed to create " + metadataDir.getAbsolutePath());
        }
        MetadataStorage.metadataPath = metadataDir.getAbsolutePath();
        File userDir = new File(appPath, ".user");
        if (!userDir.mkdirs() && !userDir.exists()) {
            Timber.w("Failed to create " + userDir.getAbsolutePath());
        }
        for (File dir : new File[]{metadataDir, userDir}) {
            // An empty .nomedia file makes Android's media scanner skip the folder; createNewFile
            // returns false when the file already exists, and that case is not reported.
            File nomedia = new File(dir, ".nomedia");
            try {
                if (!nomedia.createNewFile() && !nomedia.exists()) {
                    Timber.w("Failed to create nomedia file: " + nomedia.getAbsolutePath());
                }
            } catch (IOException e) {
                Timber.w("Error creating nomedia empty file: " + e.getMessage());
            }
        }
        tVar.addSplit("initMetadataFolders");
        // The toolkit is created once per process, and the timing split is added only when it is
        // actually built.
        if (PaperToolkit.instance == null) {
            PaperToolkit.instance = new PaperToolkit();
            tVar.addSplit("JPaperToolkit");
        }
        // The API client is built from the licence manager's client id and published as the static
        // ApiClient.instance.
        String clientId = bookariApplication.storageManager.getClientId();
        ApiCallbacks apiCallbacks = new ApiCallbacks(bookariApplication);
        ApiClient.instance = new ApiClient(clientId, apiCallbacks);

        LicenceManager storageManager2 = bookariApplication.storageManager;
        FileInputStream fileInputStream = null;
        String str = null;
        FileInputStream fileInputStream2 = null;
        // The decrypt call is given the key file stream and the licence file stream along with the
        // algorithm and transformation names. A missing file or a failed decryption is only logged
        // and leaves str null.
        try {
            fileInputStream = storageManager2.context.openFileInput("ixrovel");
            fileInputStream2 = storageManager2.context.openFileInput("licence");
            str = (String) FeatureFlags.decrypt("AES", "AES/ECB/PKCS5Padding", fileInputStream, fileInputStream2);
        } catch (Exception e) {
            Log.e("LicenceManager", "Licence state not selectedItems: " + e.getMessage());
        } finally {
            closeQuietly(fileInputStream);
            closeQuietly(fileInputStream2);
        }
        // parseMessage is called even when str is null; a failure there is logged and does not
        // stop the state update, expiry check and listener notification that follow, in that
        // order.
        try {
            storageManager2.parseMessage(str);
        } catch (Exception e6) {
            Log.w("LicenceManager", "Failed to parse message " + str + "\n => " + e6.getMessage());
        }
        storageManager2.updateState();
        storageManager2.checkExpiration();
        storageManager2.notifyListeners();
        appUpdate(bookariApplication);

        // The registry is stored on the application and later passed to BookImporter; EPUB is
        // registered first so its entry exists for the alias lookup.
        FileTypeRegistry fileTypeRegistry = bookariApplication.bookInfosStore = new FileTypeRegistry();
        Mimetypes epub = Mimetypes.EPUB;
        fileTypeRegistry.register(epub.mimetype, epub.extension);
        // "application/epub" is accepted as an alias of the EPUB mime type
        String mimetype = epub.mimetype;
        Map<String, FileType> types = FileTypeRegistry.types;
        // The alias is added only when an EPUB entry is found in the static types map. It goes
        // both into that type's alias list and into the map as a key for the same FileType.
        FileType epubType = types.get(mimetype);
        if (epubType != null) {
            epubType.aliases.add("application/epub");
            types.put("application/epub", epubType);
        }
        bookariApplication.bookInfosStore.register(Mimetypes.LCPL.mimetype, Mimetypes.LCPL.extension);
        // Annotation files are registered by mime type alone, with no extension.
        bookariApplication.bookInfosStore.register("application/x-annotation");
        bookariApplication.createDirectories();
        BookariApplication.initFormatIcons();
        // BookImporter needs the file type registry and the file store set earlier, so it is built
        // last.
        bookariApplication.bookImporter = new BookImporter(bookariApplication, LibraryConfig.getInstance(), bookariApplication.bookInfosStore, bookariApplication.fileStore);
        tVar.addSplit("initLibrarySynchronizer");
        tVar.dumpToLog();
        // The completion task carries the application and the activity, and is posted to the
        // dispatcher only after every step above has finished.
        Dispatcher.getInstance().post(new InitCompletedTask(bookariApplication, this.activity));
    }

    /**
     * Records the app version in preferences. A missing appInitialVersion reads as 0 and means a
     * first install: both keys are set to 25 and ready is left alone. Otherwise, when
     * appLatestVersion is not 25, only that key is moved to 25 and ready becomes true. For
     * example, stored 20 and 24 become 20 and 25 with ready true, and on the next start neither
     * branch runs. apply() writes in the background.
     */
    private static void appUpdate(BookariApplication bookariApplication) {
        SharedPreferences appPreferences = bookariApplication.getAppPreferences();
        int initialVersion = appPreferences.getInt("appInitialVersion", 0);
        int latestVersion = appPreferences.getInt("appLatestVersion", 0);
        boolean contains = bookariApplication.library.capabilityManager.provider.getCapabilities().contains("CAN_USE_ADOBE_DRM");
        if (initialVersion == 0) {
            SharedPreferences.Editor edit = appPreferences.edit();
            edit.putInt("appInitialVersion", 25);
            edit.putInt("appLatestVersion", 25);
            edit.apply();
        } else if (25 != latestVersion) {
            SharedPreferences.Editor edit = appPreferences.edit();
            edit.putInt("appLatestVersion", 25);
            edit.apply();
            bookariApplication.ready = true;
        }
    }

    /**
     * Skips null for streams that never opened and swallows IOException, so a close failure in a
     * finally block cannot replace the outcome of the try.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }
}
