/*
 * Handles a tapped buy button. It records a tracking event labelled with the current feed's title,
 * or with the link's href when no feed is set, then opens the href in an outside app through
 * AppHelpers.
 */
package app.core.ui.opds.listeners;

import app.core.model.opds.OpdsFeed;
import app.core.model.opds.OpdsLink;
import app.core.ui.AppHelpers;

import android.app.Activity;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.opds.model.OpdsEntry;

/** Buys a feed's book in the browser and counts the purchase for the catalog. */
public class FeedActionHandler extends EntryClickHandler {
    public final Activity activity;
    /**
     * Set after construction and may stay null, in which case the href labels the event.
     */
    public OpdsFeed document;

    public FeedActionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onEntryClick(OpdsEntry entry, OpdsLink link) {
        BookariApplication.trackEvent("Opds", "Buy", document != null ? document.title : link.href);
        AppHelpers.Dialogs.openUrl(link.href, activity);
    }
}
