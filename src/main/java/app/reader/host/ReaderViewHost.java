package app.reader.host;

import com.ixrovel.android.library.activities.BookReaderActivity;

/** The screen a reader view lives in. */
public class ReaderViewHost {
    public final BookReaderActivity activity;

    public ReaderViewHost(BookReaderActivity activity) {
        this.activity = activity;
    }
}
