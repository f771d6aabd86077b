/*
 * Pairs a details page's screen with its book; both references are final and set only in the
 * constructor.
 */
package app.library.bookhelpers;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;

/** A details page's book, with its screen. */
public class BookInfosHelper {
    public final MnoActivity activity;
    public final BookInfos book;

    public BookInfosHelper(MnoActivity activity, BookInfos book) {
        this.activity = activity;
        this.book = book;
    }
}
