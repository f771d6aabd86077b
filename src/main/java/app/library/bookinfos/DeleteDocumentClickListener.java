/*
 * Performs a delete action at once on a one-element list holding the page's document; its first
 * lambda sets presenter.pending, and its second closes the view with the request cast to
 * DeleteRequest.
 */
package app.library.bookinfos;

import android.view.View;

import app.library.task.DeleteRequest;

import java.util.Collections;

/** Asks to delete the document; once deleted the page closes. */
public class DeleteDocumentClickListener implements View.OnClickListener {
    public final BookInfoView view;
    public final BookInfoPresenter presenter;

    public DeleteDocumentClickListener(BookInfoView view, BookInfoPresenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        view.createAction(presenter, () -> presenter.pending = true, request -> view.close(presenter, (DeleteRequest) request))
                .perform(Collections.singletonList(view.document));
    }
}
