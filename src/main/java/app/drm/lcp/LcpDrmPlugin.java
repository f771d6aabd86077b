/*
 * LCP implementation of DrmPlugin. It keeps no account activations: activation and vendor queries
 * return empty collections or null, and several hooks do nothing. canHandle recognises a JSON
 * .lcpl license. fulfillWithPassphrase opens and decrypts that license with the LCP Service. It
 * then downloads the publication to a temporary file, blocks until the download completes, and
 * moves the result into place. processLicense reads the license stored inside an EPUB and hands it
 * to a StatusDocumentHandler, together with a LicenseContext cached per absolute file path.
 * decryptLicense uses the current credential handler's activity to ask for a passphrase on the UI
 * thread.
 */
package app.drm.lcp;

import app.engine.core.data.books.CurrentBook;
import app.engine.core.data.files.FileInfo;
import app.engine.core.source.ContentSource;
import app.main.drm.DrmPlugin;
import app.main.drm.SyncCallback;
import app.main.drm.lcp.download.BookDownloader;
import app.main.drm.lcp.download.DownloadCallback;
import app.main.drm.lcp.download.DownloadProgressListener;
import app.main.drm.lcp.download.DownloadTask;
import app.main.drm.lcp.download.ProgressInterceptor;
import app.main.drm.lcp.status.LicenseInfo;
import app.main.drm.lcp.status.StatusDocumentHandler;
import app.main.json.LicenseParser;
import app.main.support.FileHeaders;
import app.main.sync.SyncOptions;
import app.util.AppConstants;
import app.util2.AppUtils;
import app.startup.ui.DialogHost;
import app.library.task.FulfilledBook;
import shared.FeatureFlags;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.common.base.Charsets;
import com.google.common.collect.ImmutableMap;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.drm.DrmActivation;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.drm.DrmVendorConfig;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.activities.UpdateBookActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.drm.lcp.status.LcpStatusDocumentAction;
import com.ixrovel.util.network.MnoHttpClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.readium.sdk.lcp.License;
import org.readium.sdk.lcp.Service;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import timber.log.Timber;

public class LcpDrmPlugin extends DrmPlugin {
    /**
     * Replaced by initCredentials, or by any caller of setCredentialHandler. decryptLicense only
     * acts when this handler is set and has an activity.
     */
    public LcpCredentials credentialHandler;
    /**
     * Keyed by the book file's absolute path; filled lazily by getOrCreateContext.
     */
    public final Map<String, LicenseContext> contextsByPath = new HashMap<>();
    /**
     * Used without a null check by processLicense and fulfillWithPassphrase, so it must be set
     * before either of them runs.
     */
    public Service lcpService;
    public StatusDocumentHandler statusDocumentHandler;

    public LcpDrmPlugin(BookariApplication app) {
        super(app, DRM.LCP);
    }

    @Override
    public void init(BookariApplication app) {
        // Runs initialisation on the main thread and blocks the caller until it has finished.
        AppUtils.runOnMainAndWait(new InitRunnable(this, app));
    }

    @Override
    public void initCredentials(BookReader reader, File book) {
        // Each call installs a new handler for the given book, replacing the previous one without
        // releasing it.
        LcpCredentials handler = new LcpCredentials(this, book, null, null, null);
        setCredentialHandler(handler);
    }

    @Override
    public void removeActivation(DrmActivation activation) {

    }

    @Override
    public Collection<? extends DrmActivation> getActivations() {
        return Collections.emptySet();
    }

    @Override
    public Collection<? extends DrmActivation> getAllActivations() {
        return Collections.emptySet();
    }

    @Override
    public boolean canHandle(File file) {
        boolean canHandle = false;
        if (file.exists()) {
            try {
                byte[] header = FileHeaders.readHeader(file, 1);
                byte[] lcplHeader = "{".getBytes();
                if (AppUtils.bytesStartWith(header, lcplHeader)) {
                    String content = FileUtils.readFileToString(file, Charsets.UTF_8);
                    new LicenseParser(content);
                    canHandle = true;
                }
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder();
                builder.append("file: ");
                builder.append(file.getAbsolutePath());
                builder.append(", error: ");
                builder.append(e.getMessage());
                Log.e("LcplUtils", builder.toString());
            }
        }
        return canHandle;
    }

    @Override
    public boolean isActivationRequired() {
        return false;
    }

    @Override
    public boolean isProtected(BookInfos info) {
        return false;
    }

    @Override
    public DrmActivation findActivation(String url, String token) {
        return null;
    }

    @Override
    public DrmActivation registerActivation(Activity activity, DrmActivation activation, Runnable callback) {
        return null;
    }

    @Override
    public List<? extends DrmVendorConfig> getVendorConfigs() {
        return Collections.emptyList();
    }

    @Override
    public List<? extends DrmVendorConfig> getSupportedVendors(boolean tolinoCloudEnabled) {
        return Collections.emptyList();
    }

    @Override
    public List<? extends DrmVendorConfig> getSupportedVendors() {
        return Collections.emptyList();
    }

    @Override
    public String[] getFileExtensions() {
        return new String[]{Mimetypes.LCPL.extension};
    }

    @Override
    public String getDeactivateTitle(Context context, DrmActivation activation) {
        return context.getString(R.string.drm_deactivate_account_popup_title);
    }

    @Override
    public void removeBook(BookInfos book, Context context, Runnable callback) {
    }

    @Override
    public FulfilledBook fulfill(File file, ContentSource source) throws DRMException {
        // Tries an empty passphrase first. If the license needs another one, fulfillWithPassphrase
        // asks for it and throws FULFILL_REQ_LOGIN_PASSWORD.
        return fulfillWithPassphrase(file, source, "");
    }

    /**
     * Returns null when the archive cannot be read, has no META-INF/license.lcpl entry, or the
     * service cannot open the license. Otherwise it runs a StatusDocumentHandler with the
     * specified action and returns the file's cached or new context.
     */
    public final LicenseContext processLicense(BookInfos book, MnoActivity activity, LicenseUpdateListener updateListener, LcpStatusDocumentAction action) {
        File bookFile = book.getFile();
        Service service = this.lcpService;
        Intrinsics.checkNotNullParameter(bookFile, "file");
        Intrinsics.checkNotNullParameter("META-INF/license.lcpl", "fileToExtract");
        byte[] licenseBytes = null;

        // the license document is stored inside the EPUB archive
        InputStream inputStream = null;
        // The ZIP is closed by try-with-resources; the entry stream is closed separately in
        // finally.
        try (ZipFile zipFile = new ZipFile(bookFile)) {
            if (zipFile.getEntry("META-INF/license.lcpl") == null) {
                return null;
            }
            inputStream = zipFile.getInputStream(zipFile.getEntry("META-INF/license.lcpl"));
            licenseBytes = IOUtils.toByteArray(inputStream);
        }
        catch (IOException e){
            Timber.e(e);
            // An unreadable archive leaves no bytes, which ends in a null return below.
            licenseBytes = null;
        }
        finally {
            if(inputStream!=null){
                try {
                    inputStream.close();
                }
                catch (IOException ignored){

                }
            }
        }
        License license = null;
        if (licenseBytes != null) {
            license = service.openLicense(new String(licenseBytes));
        }
        if (license == null) {
            return null;
        }

        LicenseContext context = getOrCreateContext(bookFile);
        // The handler gets both the plugin's own context and the activity, along with the caller's
        // action and update listener.
        new StatusDocumentHandler(this, bookFile, context, this.context, activity, action, updateListener).process(license);
        return context;
    }

    /**
     * Only logs when no credential handler is set, or when the handler has no activity. Otherwise
     * it posts a DecryptRunnable to that activity's UI thread and returns without waiting.
     */
    public final void decryptLicense(License license) {
        Timber.Tree logger = Timber.asTree();
        logger.d("decryptLicense, lcpOpenBookCredentialHandler: " + this.credentialHandler);
        logger.d("decryptLicense: " + license);
        logger.d("decryptLicense: " + license.getPassphraseHint() + ", " + license.getOriginalContent());
        logger.d("decryptLicense: " + license.getLink_Publication() + ", " + license.getLink_Status());

        LcpCredentials credentialHandler = this.credentialHandler;
        if (credentialHandler != null) {
            Runnable action = new DecryptRunnable(credentialHandler, license);
            Activity mnoActivity = credentialHandler.activity;
            if (mnoActivity != null) {
                mnoActivity.runOnUiThread(action);
            } else {
                logger.d("runOnUiThread does nothing because not mnoActivity is attached to this LcpLicenseContext");
            }
        }
    }

    @Override
    public FulfilledBook fulfillWithPassphrase(File file, ContentSource sourceContent, String cookiePassphrase) throws DRMException {

        Timber.Tree logger = Timber.asTree();
        logger.d("############### We start the fulfillment, Thread = %s", Thread.currentThread());
        License license;
        try {
            // Reads the license with the platform default charset; a read error becomes
            // FULFILL_FAILED_TO_OPEN_LICENSE_FILE.
            license = this.lcpService.openLicense(FileUtils.readFileToString(file, Charset.defaultCharset()));
        } catch (IOException e) {
            throw new DRMException(e, DRMErrorType.FULFILL_FAILED_TO_OPEN_LICENSE_FILE, this.drmType);
        }
        // A null passphrase is treated the same as the empty one that fulfill passes.
        if (cookiePassphrase == null) {
            cookiePassphrase = "";
        }

        license.decrypt(cookiePassphrase);
        if (!license.isDecrypted()) {
            logger.d("Wrong passphrase: " + license.getPassphraseHint());
            // Asks for a passphrase on the UI thread, while the exception below is thrown right
            // away.
            decryptLicense(license);
            throw new DRMException(DRMErrorType.FULFILL_REQ_LOGIN_PASSWORD, this.drmType);
        }
        CurrentBook currentBook = AppConstants.getInstance().currentBook;
        // The target is the current book's file when there is one. Otherwise it is a sibling of
        // the license with the same base name and the EPUB extension, so /books/novel.lcpl gives
        // /books/novel plus that extension.
        File mnoFile = currentBook != null ? currentBook.getFile() : new File(file.getParentFile(), FilenameUtils.getBaseName(file.getName()) + '.' + Mimetypes.EPUB.extension);
        // The download goes to the target path with ".tmp" appended, so an existing book is
        // untouched until the download succeeds.
        File tempMnoFile = new File(mnoFile.getAbsolutePath() + ".tmp");
        BookDownloader downloader = new BookDownloader(this.context, license.getLink_Publication(), tempMnoFile.getAbsolutePath());
        DownloadTask acquisition = new DownloadTask(sourceContent, this.lcpService, license, tempMnoFile);
        String downloadPath = downloader.path;
        // Fallback for a downloader without a path: a temporary file in the app's cache directory.
        if (downloadPath == null || downloadPath.isEmpty()) {
            File cacheDir = downloader.context.getCacheDir();
            try {
                downloader.path = File.createTempFile("readium_TEMP_download", ".tmp", cacheDir).getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        DownloadProgressListener progressListener = new DownloadProgressListener(acquisition);
        File downloadFile = new File(downloader.path);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(downloader.url);
        OkHttpClient baseClient = new OkHttpClient();
        OkHttpClient.Builder clientBuilder = baseClient.newBuilder();
        TimeUnit unit = TimeUnit.MINUTES;
        // Connect and read timeouts are one minute each. The interceptor reports download progress
        // to the listener.
        clientBuilder.connectTimeout(1L, unit);
        clientBuilder.readTimeout(1L, unit);
        ProgressInterceptor interceptor = new ProgressInterceptor(downloader, progressListener);
        clientBuilder.interceptors().add(interceptor);
        Call call = clientBuilder.build().newCall(requestBuilder.build());
        DownloadCallback callback = new DownloadCallback(downloader, progressListener, downloadFile);
        // The request runs asynchronously, and its callback writes to downloadFile.
        call.enqueue(callback);
        // blocks until the asynchronous download has completed
        try {
            // An interrupt is only logged, and the flow then goes on to the success check.
            acquisition.latch.await();
        } catch (InterruptedException e) {
            logger.e(e, "await: " + e.getMessage());
        }
        logger.d("doFulfillWithPassPhrase, after acquisition.start");
        // On failure the temporary file is removed. The error is reported with the target's
        // description, length, success flag and progress, then thrown.
        if (!acquisition.success.get()) {
            FileUtils.deleteQuietly(tempMnoFile);
            DRMException exception = new DRMException(DRMErrorType.FULFILL_FAILED_TO_DOWNLOAD_FILE, this.drmType);
            AppUtils.reportException(exception, ImmutableMap.<String, String>builder()
                    .put("bookFile", FeatureFlags.describe(mnoFile))
                    .put("bookFileLength", Long.toString(mnoFile.length()))
                    .put("success", Boolean.toString(acquisition.success.get()))
                    .put("progress", Double.toString(acquisition.progress.get()))
                    .build());
            throw exception;
        } else {
            // The old book is deleted before the temporary file is moved into its place; a failed
            // move is logged and thrown, and the license file is kept.
            FileUtils.deleteQuietly(mnoFile);
            try {
                FileUtils.moveFile(tempMnoFile, mnoFile);
            } catch (IOException e) {
                Timber.e(e);
                throw new DRMException(e, DRMErrorType.FULFILL_FAILED_TO_DOWNLOAD_FILE, this.drmType);
            }
            // The license file is deleted only after the move has succeeded.
            FileUtils.deleteQuietly(file);
            String mimeType = FileInfo.readMimeType(mnoFile);
            acquisition.getDrmInfo();
            // The MIME type is read from the moved file. DRM info and license data come from the
            // download task.
            return new FulfilledBook(mnoFile, DRM.LCP, mimeType, null, null, acquisition.getDrmInfo(), acquisition.licenseData);
        }
    }

    /**
     * Returns null for a book whose path never went through getOrCreateContext.
     */
    public LicenseContext getContext(BookInfos book) {
        return this.contextsByPath.get(book.getFile().getAbsolutePath());
    }

    /**
     * The same context instance is returned for every call with the same absolute path.
     */
    public final LicenseContext getOrCreateContext(File bookFile) {
        String keyLicense = bookFile.getAbsolutePath();
        LicenseContext context = this.contextsByPath.get(keyLicense);
        if (context == null) {
            context = new LicenseContext();
            this.contextsByPath.put(keyLicense, context);
        }
        return context;
    }

    /**
     * Opens UpdateBookActivity with the license's "license" link as data, then finishes the host
     * activity.
     */
    public void openUpdateBook(DialogHost hostActivity, LicenseInfo licenseInfo) {
        Context context = hostActivity.getContext();
        Uri uri = Uri.parse(licenseInfo.getLink("license").href);
        Intent intent = new Intent(context, UpdateBookActivity.class);
        intent.setData(uri);
        hostActivity.getActivity().startActivity(intent);
        hostActivity.getActivity().finish();
    }

    @Override
    public void activate(DialogHost activity, String presentableName, String login, String password, DrmVendorConfig vendor, Runnable callback) {
    }

    /**
     * Unlike setStatusDocumentHandler, the previous handler is simply overwritten.
     */
    public final void setCredentialHandler(LcpCredentials handler) {
        Timber.d("setLcpOpenBookCredentialHandler: " + handler);
        this.credentialHandler = handler;
    }

    /**
     * Unlike the credential handler, the old status document handler is released first.
     */
    public final void setStatusDocumentHandler(StatusDocumentHandler handler) {
        Timber.d("setLcpStatusDocumentHandler: " + handler);
        Releasable old = this.statusDocumentHandler;
        if (old != null) {
            old.release();
        }
        this.statusDocumentHandler = handler;
    }

    @Override
    public String getName() {
        return "LCP";
    }

    @Override
    public String getActivationId(DrmActivation activation) {
        return null;
    }

    @Override
    public void onSyncRequest(SyncCallback<BookInfos> callback, SyncOptions syncOptions, boolean forcePageAndHighlights) {
    }

    @Override
    public DrmInfo transformInfo(DrmInfo info) {
        return info;
    }

    @Override
    public void onBookUpdate(BookInfos book, MnoHttpClient.Callback updateCallback) {
    }
}
