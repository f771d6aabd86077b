/*
 * Hands a sign-in link's book URLs to the download service, which fetches them into the library.
 */
package app.store.signin.handlers;

import android.content.Intent;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.services.DownloadBooksServices;

import java.util.ArrayList;
import java.util.List;

import lib.ebook.model.Store;

/** Downloads a sign-in link's books into the library (the import opens LCP licences). */
public class DownloadHandler {
    public final BookariApplication library;
    public final MnoActivity activity;
    public final Store store;

    public DownloadHandler(BookariApplication library, MnoActivity activity, Store store) {
        this.library = library;
        this.activity = activity;
        this.store = store;
    }

    public void downloadFiles(List<String> files) {
        // Copied into an ArrayList because putStringArrayListExtra takes that type; each call
        // sends one startService request.
        activity.startService(new Intent(activity, DownloadBooksServices.class).putStringArrayListExtra(DownloadBooksServices.EXTRA_URLS, new ArrayList<>(files)));
    }
}
