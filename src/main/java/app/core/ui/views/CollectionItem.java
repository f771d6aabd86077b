package app.core.ui.views;

/** A row of a collection list: enabled or not, and known by its key. */
public abstract class CollectionItem<T> {
    public boolean enabled;

    public abstract Long getKey();
}
