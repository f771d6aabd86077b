/*
 * Receives the reader intent from BookOpener and either starts the reader or reports the missing
 * book.
 */
package app.core.ui.screens.splash;

import android.content.Intent;

import app.functions.ResultCallback;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.BookariSingleBookSplashScreen;

import java.io.FileNotFoundException;

/** Starts the book's reader for a result; a missing book is the splash's error. */
public class BookOpenCallback implements ResultCallback<Intent> {
    public final BookariSingleBookSplashScreen activity;
    public final BookInfos book;

    public BookOpenCallback(BookariSingleBookSplashScreen activity, BookInfos book) {
        this.activity = activity;
        this.book = book;
    }

    @Override
    public void accept(Intent reader) {
        if (reader != null) {
            // REQUEST_CODE lets the splash screen recognise the reader's result when it returns.
            activity.startActivityForResult(reader, BookariSingleBookSplashScreen.REQUEST_CODE);
        } else {
            // A null intent becomes a FileNotFoundException carrying the file path, which the
            // error dialog shows as its message.
            new SplashErrorHandler(activity).accept(new FileNotFoundException(book.getFile().getPath()));
        }
    }
}
