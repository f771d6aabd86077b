/*
 * Orders books by series name and then by title, ignoring case, and groups them into sections by
 * series.
 */
package app.docs.core.collection.sort;

import com.hw.cookie.ebookreader.model.BookInfos;

/** By series, then title; books of no series last. */
public class SeriesSortKey extends SortKey<BookInfos> {
    public SeriesSortKey(String labelName) {
        super(labelName);
    }

    @Override
    public int compare(BookInfos a, BookInfos b) {
        // A null series compares after any name, so books outside a series gather in the '-'
        // section at the end.
        int bySeries = compareText(a.series, b.series);
        return bySeries != 0 ? bySeries : compareText(a.title, b.title);
    }

    @Override
    public String getSection(BookInfos book) {
        return book.series != null ? book.series : "-";
    }
}
