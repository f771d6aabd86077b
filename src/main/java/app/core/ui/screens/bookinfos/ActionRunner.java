/*
 * Moves a book's file and then saves the book under its new path.
 */
package app.core.ui.screens.bookinfos;

import app.library.bookinfos.BookInfosController;
import app.library.bookinfos.BookInfosDetailsView;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.commons.io.FileUtils;

/** Moves a details page's book file; the book is saved at its new path. */
public class ActionRunner {
    public final BookInfosController presenter;
    /**
     * Cleared after every move attempt, whether it succeeded or failed.
     */
    public MoveRequest currentAction;

    public static class MoveRequest {
        public final BookInfos book;
        public final File from;
        public final File to;

        public MoveRequest(BookInfos book, File from, File to) {
            this.book = book;
            this.from = from;
            this.to = to;
        }
    }

    public ActionRunner(MnoActivity activity, BookInfosDetailsView view, BookInfosController presenter) {
        this.presenter = presenter;
    }

    public void submit(MoveRequest request) {
        try {
            // On failure the IOException is rethrown unchecked, and the book's stored path is left
            // unchanged.
            FileUtils.moveFile(request.from, request.to);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            currentAction = null;
        }
        // The path is updated and saved only after the file has actually moved.
        request.book.setFilePath(request.to.getPath());
        presenter.repository.update(request.book);
    }
}
