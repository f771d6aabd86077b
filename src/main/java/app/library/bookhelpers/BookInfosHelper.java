package app.library.bookhelpers;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;

/** The book a details page shows, with the screen showing it. */
public class BookInfosHelper {
    public final MnoActivity activity;
    public final BookInfos book;

    public BookInfosHelper(MnoActivity activity, BookInfos book) {
        this.activity = activity;
        this.book = book;
    }
}
