/*
 * Orders documents oldest-added first and groups them by year and month of their creation time, in
 * the default locale and time zone.
 */
package app.docs.core.collection.sort;

import com.hw.cookie.ebookreader.model.BookInfos;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** By date added; sections are months. */
public class DateSortKey<T extends BookInfos> extends SortKey<T> {
    public DateSortKey() {
        super("by_addition_date");
    }

    @Override
    public int compare(T a, T b) {
        int byDate = Long.compare(a.created, b.created);
        // Equal creation times fall back to the id, so two distinct books never compare as equal.
        return byDate != 0 ? byDate : Integer.compare(a.id, b.id);
    }

    @Override
    public String getSection(T book) {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date(book.created));
    }
}
