package app.model.core.filters.base;

/**
 * A filter of the filter panel; its title ("Collections/Novels") shows under the screen's title.
 */
public interface ItemFilter {
    String getTitle();
}
