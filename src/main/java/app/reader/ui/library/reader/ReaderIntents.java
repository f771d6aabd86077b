/*
 * Builds a view intent that targets the reader activity by class name, carrying the book's file
 * and mime type as data.
 */
package app.reader.ui.library.reader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivityType;

/** Intents that open a book in the reader. */
public class ReaderIntents {
    public static final String READER = "com.ixrovel.android.library.activities.BookReaderActivity";
    public static final String READER_SDK = "READER_SDK";

    public static Intent create(Context context, BookInfos book, MnoActivityType from) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(context, READER);
        intent.setDataAndType(Uri.fromFile(book.getFile()), book.getMimeType());
        // The reader receives the book id and the source screen as its enum name, e.g. "Home".
        intent.putExtra("BOOK_ID", book.id);
        intent.putExtra("FROM", from.name());
        return intent;
    }
}
