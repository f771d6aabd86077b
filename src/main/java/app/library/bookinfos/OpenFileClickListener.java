/*
 * Starts the reader on the book given at construction, not the view's current one, using an intent
 * from ReaderIntents marked as coming from the Library and started from the controller's activity.
 */
package app.library.bookinfos;

import android.view.View;

import app.reader.ui.library.reader.ReaderIntents;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivityType;

/** Opens the book's file in the reader. */
public class OpenFileClickListener implements View.OnClickListener {
    public final BookInfosController controller;
    public final BookInfos book;

    public OpenFileClickListener(BookInfosController controller, BookInfos book) {
        this.controller = controller;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        controller.activity.startActivity(ReaderIntents.create(controller.activity, book, MnoActivityType.Library));
    }
}
