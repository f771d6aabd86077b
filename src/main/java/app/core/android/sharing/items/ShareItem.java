package app.core.android.sharing.items;

/** A document shared, by what identifies it outside the app. */
public interface ShareItem {
    String getIdentifier();
}
