package app.store.signin.handlers;

import app.core.drm.DrmManager;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

import lib.ebook.model.Store;

/** Downloads the Adobe-protected books a sign-in link lists into the library. */
public class AdobeSigninHandler extends DownloadHandler {
    public final DrmManager drmManagers;

    public AdobeSigninHandler(BookariApplication library, MnoActivity activity, Store store) {
        super(library, activity, store);
        // Taken from the library's repositories once, at construction.
        this.drmManagers = library.repositories.drmManagers;
    }
}
