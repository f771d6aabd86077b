package app.library.bookinfos;

import android.content.Intent;
import android.view.View;

import com.hw.cookie.ebookreader.model.BookInfos;

/** Lets the user find the book's missing file; it returns to the page as request 1. */
public class FileSearchClickListener implements View.OnClickListener {
    public final BookInfosController controller;
    public final BookInfos book;

    public FileSearchClickListener(BookInfosController controller, BookInfos book) {
        this.controller = controller;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        // Filters the picker by the book's type; the result returns with code 1, apart from the
        // cover picker's 0.
        controller.activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType(book.getMimeType()), 1);
    }
}
