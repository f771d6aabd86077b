package app.model.core.filters.base;

/** A filter panel filter; its title shows under the screen's title. */
public interface ItemFilter {
    /**
     * The returned text appears under the screen's title while this filter applies.
     */
    String getTitle();
}
