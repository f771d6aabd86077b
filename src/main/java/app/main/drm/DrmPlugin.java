/*
 * Base for one DRM scheme's plugin. It pairs the application object with the DRM type it serves,
 * and both are fixed at construction. Every other operation is left abstract, from activating and
 * removing accounts to detecting protected files, fulfilling books, syncing and handling book
 * updates. Only hasActivation carries code, and it takes its answer from getActivations, so a
 * subclass decides what counts as an active account by what that method returns.
 */
package app.main.drm;

import app.engine.core.source.ContentSource;
import app.library.task.FulfilledBook;
import app.main.sync.SyncOptions;
import app.startup.ui.DialogHost;

import android.app.Activity;
import android.content.Context;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.drm.DrmActivation;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.drm.DrmVendorConfig;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.util.network.MnoHttpClient;

import java.io.File;
import java.util.Collection;
import java.util.List;

/** A DRM the app opens books of, with its accounts activated on this device. */
public abstract class DrmPlugin {
    /**
     * Application object given at construction; it is final, so a plugin stays bound to one
     * application.
     */
    public final BookariApplication context;
    /**
     * DRM type this plugin serves, fixed for the plugin's lifetime.
     */
    public final DRM drmType;

    protected DrmPlugin(BookariApplication context, DRM drmType) {
        this.context = context;
        this.drmType = drmType;
    }

    public abstract void init(BookariApplication app);

    public abstract void initCredentials(BookReader reader, File book);

    public abstract void removeActivation(DrmActivation activation);

    public abstract Collection<? extends DrmActivation> getActivations();

    public abstract Collection<? extends DrmActivation> getAllActivations();

    /**
     * True when getActivations has at least one entry; an implementation must return a collection
     * rather than null, or this call throws.
     */
    public boolean hasActivation() {
        return !getActivations().isEmpty();
    }

    public abstract boolean canHandle(File file);

    public abstract boolean isActivationRequired();

    public abstract boolean isProtected(BookInfos info);

    public abstract DrmActivation findActivation(String url, String token);

    public abstract DrmActivation registerActivation(Activity activity, DrmActivation activation, Runnable callback);

    public abstract List<? extends DrmVendorConfig> getVendorConfigs();

    public abstract List<? extends DrmVendorConfig> getSupportedVendors(boolean tolinoCloudEnabled);

    public abstract List<? extends DrmVendorConfig> getSupportedVendors();

    public abstract String[] getFileExtensions();

    public abstract String getDeactivateTitle(Context context, DrmActivation activation);

    public abstract void removeBook(BookInfos book, Context context, Runnable callback);

    /**
     * Implementations may signal failure with the checked DRMException, which callers must handle.
     */
    public abstract FulfilledBook fulfill(File file, ContentSource source) throws DRMException;

    /**
     * Same contract as fulfill, with a passphrase supplied by the caller; failure may also surface
     * as DRMException.
     */
    public abstract FulfilledBook fulfillWithPassphrase(File file, ContentSource source, String passphrase) throws DRMException;

    public abstract void activate(DialogHost host, String presentableName, String login, String password, DrmVendorConfig vendor, Runnable callback);

    public abstract String getName();

    public abstract String getActivationId(DrmActivation activation);

    public abstract void onSyncRequest(SyncCallback<BookInfos> callback, SyncOptions options, boolean forcePageAndHighlights);

    public abstract DrmInfo transformInfo(DrmInfo info);

    public abstract void onBookUpdate(BookInfos book, MnoHttpClient.Callback callback);
}
