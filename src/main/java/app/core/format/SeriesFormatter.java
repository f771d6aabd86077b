package app.core.format;

import com.hw.cookie.ebookreader.model.BookInfos;

/** A book's series as shown: its name, or nothing. */
public class SeriesFormatter {
    public static String format(BookInfos book) {
        // No series gives an empty string. Names are trimmed, so " A " shows as "A".
        return book.series != null ? book.series.trim() : "";
    }
}
