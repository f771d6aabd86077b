/*
 * Builds the reader intent for a library book and hands it to the callback. It looks the book up
 * again by file, so the current stored record is opened rather than the one given.
 */
package app.core.ui.reader.opening;

import android.app.Activity;
import android.content.Intent;

import app.functions.ResultCallback;
import app.model.data.library.dao.BookDao;
import app.reader.ui.library.reader.ReaderIntents;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivityType;

/** Opens a library book: the callback gets the reader's intent, or null. */
public class BookOpener {
    public final BookInfos book;
    public final BookDao holder;
    public final ResultCallback<Intent> callback;

    public BookOpener(BookInfos book, BookDao holder, ResultCallback<Intent> callback) {
        this.book = book;
        this.holder = holder;
        this.callback = callback;
    }

    public void start(Activity activity) {
        BookInfos current = holder.findByFile(book.getFile());
        // The callback gets null when no stored book has that file or the file no longer exists on
        // disk.
        callback.accept(current != null && current.getFile().exists() ? ReaderIntents.create(activity, current, MnoActivityType.Home) : null);
    }
}
