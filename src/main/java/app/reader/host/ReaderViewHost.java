/*
 * Gives reader views their BookReaderActivity; ReaderActivityHost adds toolbar and start-page
 * access.
 */
package app.reader.host;

import com.ixrovel.android.library.activities.BookReaderActivity;

public class ReaderViewHost {
    public final BookReaderActivity activity;

    public ReaderViewHost(BookReaderActivity activity) {
        this.activity = activity;
    }
}
