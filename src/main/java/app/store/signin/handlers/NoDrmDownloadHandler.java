package app.store.signin.handlers;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

import lib.ebook.model.Store;

/** Downloads the unprotected books a sign-in link lists into the library. */
public class NoDrmDownloadHandler extends DownloadHandler {
    /**
     * Adds nothing to DownloadHandler; the library, activity and store are passed straight to it.
     */
    public NoDrmDownloadHandler(BookariApplication library, MnoActivity activity, Store store) {
        super(library, activity, store);
    }
}
