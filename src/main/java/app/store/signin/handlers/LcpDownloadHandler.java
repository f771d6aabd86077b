package app.store.signin.handlers;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

import lib.ebook.model.Store;

/** Downloads the LCP licences a sign-in link lists into the library. */
public class LcpDownloadHandler extends DownloadHandler {
    /**
     * Adds nothing of its own; files go to the same download service.
     */
    public LcpDownloadHandler(BookariApplication library, MnoActivity activity, Store store) {
        super(library, activity, store);
    }
}
