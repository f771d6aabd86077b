package app.library.bookinfos;

import android.view.View;

import com.hw.cookie.ebookreader.model.BookInfos;

/** Lets the user pick a folder to move the book's file into. */
public class MoveFileClickListener implements View.OnClickListener {
    public final BookInfosController controller;
    public final BookInfos book;

    public MoveFileClickListener(BookInfosController controller, BookInfos book) {
        this.controller = controller;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        // The picker and the move itself belong to the controller; this only hands over the book.
        controller.startMoveFilePicker(book);
    }
}
