/*
 * Orders documents by last access time, oldest first, with ties broken by title. Sections are the
 * access day.
 */
package app.docs.core.collection.sort;

import com.hw.cookie.ebookreader.model.BookInfos;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** By last opening; never-opened books first, as the oldest. */
public class LastAccessSortKey<T extends BookInfos> extends SortKey<T> {
    public LastAccessSortKey() {
        super("last_access_date");
    }

    private static long lastAccess(BookInfos book) {
        // A never-opened book counts as time 0, so it sorts before every opened one. Its section
        // is '-'.
        return book.lastAccess != null ? book.lastAccess : 0L;
    }

    @Override
    public int compare(T a, T b) {
        int byAccess = Long.compare(lastAccess(a), lastAccess(b));
        return byAccess != 0 ? byAccess : compareText(a.title, b.title);
    }

    @Override
    public String getSection(T book) {
        return book.lastAccess == null ? "-" : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(book.lastAccess));
    }
}
