package app.library.bookhelpers;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;

/** The book a details page loads parts for, with its screen. */
public class BookInfosLoader {
    /**
     * Holds no logic; the screen and book stay fixed for the loader's life.
     */
    public final MnoActivity activity;
    public final BookInfos book;

    public BookInfosLoader(MnoActivity activity, BookInfos book) {
        this.activity = activity;
        this.book = book;
    }
}
