/*
 * Fetches one OPDS document by URL and parses its Atom feed into an OpdsFeed. start can first show
 * a cancelable progress dialog and the list's loading area. It then wraps the task in a
 * DocumentLoadTask that Observable.defer runs on the IO scheduler, and Success, Error and Complete
 * handlers receive the results on the main thread. load holds the fetch, cancel-check and parse
 * steps; it rethrows authorization and HTML failures and turns any other failure into null.
 * OpdsActivityCallbacks is how handlers holding this task can reach the host screen.
 */
package com.ixrovel.android.opds.utils;

import app.catalog.store.model.sources.CatalogSource;
import app.core.model.opds.FeedContext;
import app.core.model.opds.OpdsFeed;
import app.core.model.opds.OpdsParser;
import app.core.model.opds.OpdsSource;
import app.core.model.xml.XmlUtils;
import app.core.net.fetch.FetchResult;
import app.util2.AppUtils;
import app.core.ui.lists.ListLoader;
import app.core.ui.opds.loading.CompleteHandler;
import app.core.ui.opds.loading.DialogCancelListener;
import app.core.ui.opds.loading.DocumentLoadTask;
import app.core.ui.opds.loading.ErrorHandler;
import app.core.ui.opds.loading.ErrorInfo;
import app.core.ui.opds.loading.OpdsClientApi;
import app.core.ui.opds.loading.SuccessHandler;

import android.app.Dialog;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.opds.adapters.OpdsFeedRecyclerViewAdapter;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.util.network.MnoHttpClient;
import com.ixrovel.util.network.NetworkUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;

public class OpdsLoaderTask {

    public final boolean showDialog;
    /**
     * Read after the fetch, so a task that is cancelled meanwhile skips parsing and yields null.
     */
    public final AtomicBoolean cancelled;
    @NonNull
    public final MnoActivity activity;
    @NonNull
    public final OpdsActivityCallbacks opdsActivity;
    /**
     * When true, no dialog or loading area is shown, whatever showDialog says.
     */
    public final boolean silent;
    public final ListLoader listLoader;
    public final String url;
    public final OpdsSource parentFeed;
    /**
     * Looked up through the activity's data manager from the parent's uuid; null when there is no
     * parent or it has no uuid.
     */
    public final CatalogSource catalogSource;
    @NonNull
    public final EmptyListArea loadingEmptyListArea;
    @NonNull
    public final OpdsClientApi opdsClientApi;
    /**
     * Set only when start shows the dialog; otherwise it stays null.
     */
    public Dialog progressDialog;

    /**
     * Thrown when the fetch produced no parsed document; isHtml records whether the response was
     * HTML, so the error path can tell the cases apart.
     */
    public class HtmlDocumentException extends RuntimeException {
        public final boolean isHtml;

        public HtmlDocumentException(boolean isHtml, ErrorInfo errorInfo) {
            this.isHtml = isHtml;
        }
    }

    public OpdsLoaderTask(String url,
                       boolean silent,
                       @NonNull MnoActivity activity,
                       ListLoader listLoader,
                       OpdsSource parentFeed,
                       @NonNull OpdsClientApi opdsClientApi,
                       @NonNull OpdsActivityCallbacks opdsActivity,
                       boolean showDialog,
                       @NonNull EmptyListArea loadingEmptyListArea) {
        this.cancelled = new AtomicBoolean();
        this.url = url;
        this.silent = silent;
        // Each required collaborator is checked here, so a null fails at construction with a named
        // message instead of later on a background thread.
        Objects.requireNonNull(activity, "mnoActivity is null!");
        this.activity = activity;
        this.listLoader = listLoader;
        this.parentFeed = parentFeed;
        Objects.requireNonNull(opdsClientApi, "opdsClientApi is null!");
        this.opdsClientApi = opdsClientApi;
        Objects.requireNonNull(opdsActivity, "opdsActivity is null!");
        this.opdsActivity = opdsActivity;
        this.showDialog = showDialog;
        Objects.requireNonNull(loadingEmptyListArea, "loadingEmptyListArea is null!");
        this.loadingEmptyListArea = loadingEmptyListArea;
        this.catalogSource = parentFeed == null || parentFeed.uuid == null ? null : activity.getManager().dataManager.findSource(parentFeed.uuid);
    }

    @Nullable
    public final OpdsFeed load() {
        try {
            FetchResult fetchResult = fetchDocument(this.url);
            if (this.cancelled.get()) {
                return null;
            }
            return parseFeed(fetchResult, this.url);
        } catch (MnoHttpClient.HttpUnauthorizedException | HtmlDocumentException e) {
            Log.w("OpdsLoaderTask", "Document loading failed: " + e.getClass());
            throw e;
        } catch (Exception e) {
            Log.e("OpdsLoaderTask", "" + e.getMessage(), e);
            return null;
        }
    }

    public FetchResult fetchDocument(String url) {
        // Returns null without calling the client when the URL is blank or the device is offline.
        return !StringUtils.isBlank(url) && NetworkUtils.instance.isConnected() ? this.opdsClientApi.fetch(url) : null;
    }

    public final OpdsFeed parseFeed(FetchResult fetchResult, String url) {
        if (fetchResult.document == null) {
            throw new HtmlDocumentException(fetchResult.isHtml(), null);
        }
        // A parent source gives its own feed context; without one, a new context is built from
        // this task's URL, used for both arguments, and an empty list.
        FeedContext feedContext = this.parentFeed != null ? this.parentFeed.toFeedContext() : new FeedContext(this.url, this.url, new ArrayList<>());
        // Only the Atom "feed" element of the document is handed to the parser.
        OpdsFeed feed = OpdsParser.instance.parse(feedContext, XmlUtils.findElement(fetchResult.document, "http://www.w3.org/2005/Atom", "feed"));
        if (feed == null) {
            return feed;
        }
        // The feed records the URL it was loaded from; a null result from the parser is returned
        // unchanged.
        feed.setUrl(url);
        return feed;
    }

    public void start() {
        if (!this.silent && this.showDialog) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this.activity);
            builder.content(R.string.loading);
            builder.progress(true, 0);
            builder.autoDismiss(false);
            builder.cancelable(true);
            builder.canceledOnTouchOutside(true);
            builder.cancelListener(new DialogCancelListener(this));
            this.progressDialog = builder.build();
            // This overrides the builder's outside-touch setting, so only back (cancelable is
            // true) cancels the dialog.
            this.progressDialog.setCanceledOnTouchOutside(false);
            AppUtils.showDialog(this.activity, this.progressDialog, false);
            // The list shows its loading area only together with the dialog.
            if (this.listLoader != null) {
                this.listLoader.show(this.loadingEmptyListArea);
            }
        }
        DocumentLoadTask documentLoadTask = new DocumentLoadTask(this);
        // defer builds the work only on subscription; subscribeOn moves fetching and parsing off
        // the main thread, and observeOn delivers all three handlers on it.
        Observable.defer(documentLoadTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessHandler(this), new ErrorHandler(this), new CompleteHandler(this));
    }

    /**
     * Operations on the host screen that the loading handlers and adapter code need, from
     * reloading a URL to pushing a parsed feed.
     */
    public interface OpdsActivityCallbacks {
        EmptyListArea getEmptyListArea();

        void loadUrl(String url, boolean loadMore);

        OpdsFeedRecyclerViewAdapter createAdapter(OpdsFeed opdsFeed);

        void onLoadingFailed();

        void pushDocument(OpdsFeed opdsFeed);

        void showBooks();

        void refreshFeedInfo();

        void onBackPressed();

        void resetCurrentTask();
    }
}
