/*
 * Consumes the stream of store sign-in events and dispatches each one, by its runtime type, to a
 * handler built from the shared StoreSigninContext. A StoreInfo event saves the store and writes
 * it back into the context. Later branches read context.store, so store info should arrive before
 * branding, DRM or download events. Work that changes views is posted to the UI thread. The URMS
 * branch blocks the calling thread until the licenses are refreshed, so events must be delivered
 * off the UI thread. Events of any other type are only logged.
 */
package app.store.signin;

import app.core.main.account.session.SessionStore;
import app.library.db.SqliteDatabase;
import app.startup.ui.DialogHost;
import app.store.signin.handlers.AdobeSigninHandler;
import app.store.signin.handlers.BrandingHandler;
import app.store.signin.handlers.DownloadHandler;
import app.store.signin.handlers.LcpDownloadHandler;
import app.store.signin.handlers.NavigationHandler;
import app.store.signin.handlers.NavigationRunnable;
import app.store.signin.handlers.NoDrmDownloadHandler;
import app.store.signin.handlers.SplashScreenRunnable;
import app.store.signin.handlers.UrmsLoginCallback;
import app.store.signin.handlers.UrmsSigninHandler;
import core.callback.NoOpCallback;
import core.drm.adobe.AdobeDrmManager;
import core.drm.urms.ShowLoadingDialogRunnable;
import core.drm.urms.UrmsDrmManager;
import core.manager.Repositories;
import app.core.model.opds.OpdsCatalog;
import core.opds.repository.OpdsRepository;
import io.reactivex.rxjava3.functions.Consumer;
import lib.db.Database;
import lib.db.KeyHolder;
import lib.db.RowMapper;
import lib.ebook.dao.StoreDrmAccountDao;
import lib.ebook.model.Store;
import lib.ebook.model.StoreDrmAccount;
import lib.ebook.service.StoreService;
import org.apache.commons.lang3.StringUtils;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.base.MoreObjects;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmInfo;
import com.ixrovel.android.appinvite.model.AdobeDrmSignin;
import com.ixrovel.android.appinvite.model.BrandingInfo;
import com.ixrovel.android.appinvite.model.CloudSigninToken;
import com.ixrovel.android.appinvite.model.LcpDrmSignin;
import com.ixrovel.android.appinvite.model.NavigationAction;
import com.ixrovel.android.appinvite.model.NoDrmDownloads;
import com.ixrovel.android.appinvite.model.SplashScreen;
import com.ixrovel.android.appinvite.model.StoreInfo;
import com.ixrovel.android.appinvite.model.UrmsDrmSignin;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.drm.urms.UrmsDrmVendorConfig;
import com.ixrovel.opds.model.OpdsType;
import com.sonydadc.cgp.sample.store.UrmsStoreService;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import timber.log.Timber;

/**
 * Declared as a raw Consumer, so accept takes any object, and a type that matches no branch falls
 * through them all.
 */
public final class StoreSigninHandler implements Consumer {

    public final StoreSigninContext context;

    public StoreSigninHandler(StoreSigninContext signin) {
        context = signin;
    }

    @Override
    public final void accept(Object event) {
        Timber.d(">>> onNext: " + event);

        if (event instanceof StoreInfo) { // (1)
            final StoreInfo storeInfo = (StoreInfo) event;
            // Replaces the context's store with the saved one. Handlers for later events are built
            // from this value.
            context.store = StoreSigninHandler.bindStoreInfo(context.library, storeInfo);
        } else if (event instanceof BrandingInfo) { // (2)
            // A new handler is built for each event from the current context, so no handler state
            // carries over between events.
            BrandingHandler brandingManager = new BrandingHandler(context.library, context.activity, context.store);
            BrandingInfo brandingInfo = (BrandingInfo) event;
            SplashScreen splashScreen = brandingInfo.getSplashScreen();
            if (splashScreen != null) {
                // Color.parseColor throws IllegalArgumentException on a malformed color string,
                // and that exception escapes accept.
                int bgColor = Color.parseColor(splashScreen.getBgColor());
                ViewGroup background = brandingManager.activity.findViewById(R.id.background);
                ImageView backgroundImage = brandingManager.activity.findViewById(R.id.background_image);
                // The splash screen's view changes are posted to the UI thread; the lines above
                // only look the views up.
                brandingManager.activity.runOnUiThread(
                        new SplashScreenRunnable(brandingManager, background, bgColor, splashScreen, backgroundImage));
            }
            // The home OPDS feed is added whether or not a splash screen was sent.
            brandingManager.addOpdsFeed(brandingManager.store, brandingInfo.getHomeOpdsUrl(), OpdsType.HOME_GALLERY);
        } else if (event instanceof UrmsDrmSignin) { // (3)
            // The URMS handler also takes the context's loading dialog, which the sign-in below
            // shows.
            UrmsSigninHandler drms = new UrmsSigninHandler(context.library, context.activity,
                    context.loadingDialog, context.store);
            UrmsDrmSignin signin = (UrmsDrmSignin) event;
            Timber.d("processDrmSignin: signin to URMS");
            // An invalid signin is only logged: nothing is saved and no login happens.
            if (!signin.isValid()) {
                Timber.d("processDrmSignin: urmsDrmSignin is incomplete");
            } else {
                Store store = drms.store;
                Integer storeId;
                if (store != null) {
                    storeId = store.id;
                } else {
                    storeId = null;
                }
                StoreService storeService = drms.storeService;
                DRM drm = DRM.URMS;
                String storeName = signin.getStoreName();
                String username = signin.getUsername();
                StoreDrmAccountDao accountDao = storeService.accountDao;
                Database database = accountDao.database;
                // The row mapper is created once on the DAO and kept for later queries.
                if (accountDao.rowMapper == null) {
                    accountDao.rowMapper = new StoreDrmAccountDao.AccountRowMapper();
                }
                RowMapper<StoreDrmAccount> rowMapper = accountDao.rowMapper;
                // A null store gives a null storeId, and the SQLite IS ?4 comparison then matches
                // rows whose store_id is NULL, which = would not.
                StoreDrmAccount account = ((SqliteDatabase) database)
                        .queryForObject("SELECT m.id as id,  m.drm as drm, m.drm_vendor as drm_vendor, m.username as username, m.store_id as store_id, m.drm_license_ids as drm_license_ids  FROM store_drm_account m WHERE m.drm = ?1 AND m.drm_vendor = ?2 AND m.username = ?3 AND m.store_id IS ?4",
                                rowMapper, new Object[]{drm.id, storeName, username, storeId});
                Timber.d("processDrmSignin, storeDrmAccount from DB: " + account);
                // An unknown account starts empty, so its id stays null and the insert path below
                // runs.
                if (account == null) {
                    account = new StoreDrmAccount();
                }
                // Every field is overwritten from the signin, so a row that was found is refreshed
                // with the current license ids.
                account.drm = drm;
                account.drmVendor = signin.getStoreName();
                account.username = signin.getUsername();
                // Missing license ids become an empty list, and the list is also stored as JSON
                // for the drm_license_ids column.
                account.licenseIds = MoreObjects.firstNonNull(signin.getCcids(), Collections.emptyList());
                account.licenseIdsJson = StoreDrmAccount.GSON.toJson(account.licenseIds, StoreDrmAccount.LICENSE_IDS_TYPE);
                account.storeId = storeId;
                accountDao = drms.storeService.accountDao;
                // Inserts when no row matched and takes the generated key as the new id if one is
                // returned. Otherwise it updates the row that has the existing id.
                if (account.id == null) {
                    KeyHolder keyHolder = new KeyHolder();
                    ((SqliteDatabase) accountDao.database)
                            .insert("store_drm_account",
                                    "INSERT INTO store_drm_account (drm, drm_vendor, username, store_id, drm_license_ids)  VALUES (?1, ?2, ?3, ?4, ?5)",
                                    keyHolder, new Object[]{account.drm.id, account.drmVendor, account.username, account.storeId, account.licenseIdsJson});
                    if (keyHolder.getKey() != null) {
                        account.id = keyHolder.getKey().intValue();
                    }
                } else {
                    ((SqliteDatabase) accountDao.database)
                            .update("store_drm_account",
                                    "UPDATE store_drm_account SET drm = ?1, drm_vendor = ?2, username = ?3, store_id = ?4, drm_license_ids = ?5 WHERE id = ?6",
                                    new Object[]{account.drm.id, account.drmVendor, account.username, account.storeId, account.licenseIdsJson, account.id});
                }
                Timber.d("processDrmSignin, storeDrmAccount saved: " + account);
                UrmsDrmManager drmManager = (UrmsDrmManager) drms.library.repositories.drmManagers.getManager(drm);
                String accessToken = signin.getAccessToken();
                String authToken = signin.getAuthToken();
                DialogHost host = drms.host;
                MaterialDialog loadingDialog = drms.loadingDialog;
                String signinUsername = signin.getUsername();
                String signinStoreName = signin.getStoreName();
                // The login callback and the loading dialog come from the URMS handler, so they
                // share the context's dialog.
                UrmsLoginCallback loginCallback = new UrmsLoginCallback(drms);
                drmManager.setInteractive(false);
                // The account name joins the username and the store name, so "reader" and "shop"
                // give "reader@shop".
                String accountName = signinUsername + "@" + signinStoreName;
                // Sign-in runs only when no matching account is known yet. The loading dialog is
                // first shown on the UI thread, and the URMS store service gets its store URL from
                // the vendor config for this store name.
                if (drmManager.findAccount(new DrmInfo(drm, signinStoreName, signinUsername, null)) == null) {
                    Activity activity = host.getActivity();
                    activity.runOnUiThread(new ShowLoadingDialogRunnable(loadingDialog, host));
                    // The cast assumes the vendor config for this store name is a URMS config.
                    UrmsDrmVendorConfig config = (UrmsDrmVendorConfig) drmManager.getVendorConfig(signinStoreName);
                    UrmsStoreService urmsStoreService = UrmsStoreService.getActive(activity, accountName);
                    urmsStoreService.setStoreUrl(config.getStoreUrl());
                    drmManager.signIn(accessToken, authToken, host, loadingDialog, signinUsername, accountName,
                            urmsStoreService, loginCallback, false, false, false);
                }
                // Wait until the licenses have been refreshed
                CountDownLatch latch = new CountDownLatch(1);
                drmManager.refreshLicenses(drms.new SyncListener(drmManager, latch), new NoOpCallback(), true);
                try {
                    // This blocks the calling thread until SyncListener counts the latch down.
                    // Never call it on the UI thread. An interrupt is logged and the interrupt
                    // flag restored.
                    latch.await();
                } catch (InterruptedException e) {
                    Timber.e(e, "process", new Object[0]);
                    Thread.currentThread().interrupt();
                }
            }
        } else if (event instanceof LcpDrmSignin) { // (4)
            // LCP files are downloaded directly, with no account step.
            DownloadHandler drms = new LcpDownloadHandler(context.library, context.activity, context.store);
            LcpDrmSignin signin = (LcpDrmSignin) event;
            Timber.d("processDrmSignin: download LCP files");
            drms.downloadFiles(signin.getFiles());
        } else if (event instanceof AdobeDrmSignin) { // (5)
            AdobeSigninHandler drmSignin =
                    new AdobeSigninHandler(context.library, context.activity, context.store);
            AdobeDrmSignin signin = (AdobeDrmSignin) event;
            // Adobe sign-in with both username and vendor id is not supported; the files are
            // downloaded either way.
            if (StringUtils.isNotEmpty(signin.getUsername()) && StringUtils.isNotEmpty(signin.getVendorId())) {
                AdobeDrmManager adobeManager = (AdobeDrmManager) drmSignin.drmManagers.getManager(DRM.ADOBE);
                signin.getVendorId();
                signin.getUsername();
            }
            drmSignin.downloadFiles(signin.getFiles());
        } else if (event instanceof NoDrmDownloads) { // (6)
            NoDrmDownloadHandler drms = new NoDrmDownloadHandler(context.library, context.activity, context.store);
            drms.downloadFiles(((NoDrmDownloads) event).getFiles());
        } else if (event instanceof CloudSigninToken) { // (7)
            StoreSigninHandler.processCloudSigninToken(context.library, context.activity, (CloudSigninToken) event);
        } else if (event instanceof NavigationAction) { // (8)
            MnoActivity activity = context.activity;
            NavigationHandler actionsHandler = new NavigationHandler(context.library, activity, context.onFinishRunnable);
            // Navigation runs on the UI thread, and its handler is given the context's
            // onFinishRunnable.
            activity.runOnUiThread(new NavigationRunnable(actionsHandler, (NavigationAction) event));
        }

        // Logged for every event, including types that no branch handles.
        Timber.d("<<< onNext: " + event);
    }

    /**
     * Logs into the cloud only when both the email and the cloud token are non-empty. If either
     * one is null or empty, the method returns at once.
     */
    private static void processCloudSigninToken(final BookariApplication library, final MnoActivity activity,
                                                final CloudSigninToken token) {
        if (!StringUtils.isNotEmpty(token.getEmail()) || !StringUtils.isNotEmpty(token.getCloudToken())) {
            return;
        }

        Timber.d("processCloudSigninToken: login to cloud");
        // Only the email and the cloud token are passed to completeSignIn; every other argument is
        // null or false.
        SessionStore cloud = new SessionStore(activity, null);
        cloud.completeSignIn(null, null, null, null, null, null, token.getEmail(), null, token.getCloudToken(), false);
    }

    /**
     * Finds the store by UUID, or creates one, copies the StoreInfo fields onto it and saves it.
     * It then registers the store's featured gallery and catalog OPDS feeds, skipping any feed
     * that already exists with the same store, URL and type. Returns the saved store.
     */
    private static Store bindStoreInfo(BookariApplication library, StoreInfo storeInfo) {
        Repositories repositories = library.repositories;
        OpdsRepository opdsStore = repositories.opdsRepository;
        StoreService booksConfig = repositories.storeService;
        // Create a new or update the current store
        Store mStore;
        // Stores are matched by UUID only, so a store whose name or URL changed keeps its row and
        // is updated in place.
        mStore = booksConfig.storeDao.findByUuid(storeInfo.getUuid());
        if (mStore == null) {
            mStore = new Store();
        }
        mStore.name = storeInfo.getName();
        mStore.description = storeInfo.getDescription();
        mStore.logo = storeInfo.getLogo();
        mStore.logoDarkBg = storeInfo.getLogoDarkBg();
        mStore.url = storeInfo.getUrl();
        mStore.uuid = storeInfo.getUuid();
        mStore.logoInBookshelf = storeInfo.isLogoInBookshelf();
        // The save runs before the feed lookups below, which key on mStore.id.
        booksConfig.save(mStore);
        // Register the featured books gallery of the store if it is not known yet
        String feature = storeInfo.getFeaturedBooksOpdsUrl();
        OpdsType featureType = OpdsType.GALLERY;
        if (StringUtils.isNotEmpty(feature)) {
            Integer storeId = mStore.id;
            // A feed is added only when find returns null, so a second StoreInfo with the same URL
            // adds nothing.
            if (opdsStore.opdsDao.find(storeId, feature, featureType) == null) {
                OpdsCatalog opds = new OpdsCatalog(mStore.name, feature);
                opds.type = featureType;
                // Both feed types get priority 100 and are named after the store.
                opds.priority = 100;
                opds.storeId = mStore.id;
                opdsStore.save(opds);
            }
        }
        // Register the catalog of the store if it is not known yet
        String catalog = storeInfo.getUrl();
        // The catalog feed uses the store's own URL, the same value that was copied into
        // mStore.url.
        OpdsType catalogType = OpdsType.CATALOG;
        if (StringUtils.isNotEmpty(catalog)) {
            Integer storeId = mStore.id;
            if (opdsStore.opdsDao.find(storeId, catalog, catalogType) == null) {
                OpdsCatalog opds = new OpdsCatalog(mStore.name, catalog);
                opds.type = catalogType;
                opds.priority = 100;
                opds.storeId = mStore.id;
                opdsStore.save(opds);
            }
        }
        return mStore;
    }
}
