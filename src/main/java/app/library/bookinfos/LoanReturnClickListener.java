package app.library.bookinfos;

import android.view.View;

/** Gives a loaned book back: its loan ends now, saved when the page closes. */
public class LoanReturnClickListener implements View.OnClickListener {
    public final BookInfosDetailsView view;
    public final BookInfosController controller;

    public LoanReturnClickListener(BookInfosDetailsView view, BookInfosController controller) {
        this.view = view;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        view.bookInfos.expirationDate = System.currentTimeMillis();
        controller.modified = true;
        view.bindBookInfos(controller);
    }
}
