package app.core.android.sharing.items;

/** A book shared, by its ISBN, uuid or file name. */
public class BookShareItem implements ShareItem {
    public final String identifier;

    /**
     * The identifier is kept as given and ends up in ShareUtils.EXTRA_ITEMS.
     */
    public BookShareItem(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }
}
