/*
 * Adapts a filter-panel filter to the search filter interface. A document matches when the
 * function accepts it together with the stored filter value, so one function can serve many filter
 * settings.
 */
package app.reader.common.library.sort.query;

import app.model.core.filters.base.FilterFunction;
import app.model.core.filters.base.ItemFilter;
import app.reader.query.SearchFilter;

/** The documents passing a filter panel filter. */
public class ItemQuery<T, U extends ItemFilter> implements SearchFilter<T> {
    public final FilterFunction<T, U> function;
    public final U filter;

    public ItemQuery(FilterFunction<T, U> function, U filter) {
        this.function = function;
        this.filter = filter;
    }

    @Override
    public boolean matches(T document) {
        return function.accept(document, filter);
    }
}
