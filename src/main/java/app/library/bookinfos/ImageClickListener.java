package app.library.bookinfos;

import android.view.View;

/** A tap on the cover folds the page to the whole cover, or back. */
public class ImageClickListener implements View.OnClickListener {
    public final BookInfosDetailsView view;

    public ImageClickListener(BookInfosDetailsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Toggle only; updateButtons redraws the page for the new state.
        view.collapsed = !view.collapsed;
        view.updateButtons();
    }
}
