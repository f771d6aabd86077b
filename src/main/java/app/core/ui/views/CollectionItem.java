package app.core.ui.views;

/** A collection list row: enabled or not, known by its key. */
public abstract class CollectionItem<T> {
    public boolean enabled;

    /**
     * The key is a boxed Long, so callers must allow for null.
     */
    public abstract Long getKey();
}
