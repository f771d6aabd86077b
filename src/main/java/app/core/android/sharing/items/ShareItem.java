package app.core.android.sharing.items;

/** A shared document, by what identifies it outside the app. */
public interface ShareItem {
    /**
     * Collected in item order into ShareUtils.EXTRA_ITEMS when documents are shared.
     */
    String getIdentifier();
}
