/*
 * Immutable holder of everything a share needs: subject, text, the list of share items as given
 * without a copy, the chooser title, and the item class.
 */
package app.core.android.library.model;

import app.core.android.sharing.items.ShareItem;

import java.util.List;

/** What the user shares: subject, text, documents, and the chooser's title. */
public class ShareRequest {
    public final String subject;
    public final String text;
    public final List<ShareItem> items;
    public final String title;
    public final Class<? extends ShareItem> itemType;

    public ShareRequest(String subject, String text, List<ShareItem> items, String title, Class<? extends ShareItem> itemType) {
        this.subject = subject;
        this.text = text;
        this.items = items;
        this.title = title;
        this.itemType = itemType;
    }
}
