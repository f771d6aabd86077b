/*
 * Builds a plain-text line from the book's display name and author and offers it through the
 * system share chooser.
 */
package app.library.bookinfos;

import android.content.Intent;
import android.view.View;

/** Shares the book's title and author through another app. */
public class ShareClickListener implements View.OnClickListener {
    public final BookInfosDetailsView view;
    public final BookInfosController controller;

    public ShareClickListener(BookInfosDetailsView view, BookInfosController controller) {
        this.view = view;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // The author part is added only when present, e.g. "Title - Author", or just "Title" when
        // author is null.
        String text = view.bookInfos.getDisplayName() + (view.bookInfos.author != null ? " - " + view.bookInfos.author : "");
        controller.activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null));
    }
}
