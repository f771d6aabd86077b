/*
 * Opens the view's book in the reader with an intent built by ReaderIntents for the Library screen
 * type, started from the presenter's activity.
 */
package app.library.bookinfos;

import android.view.View;

import app.reader.ui.library.reader.ReaderIntents;

import com.ixrovel.android.library.activities.MnoActivityType;

public class OpenBookClickListener implements View.OnClickListener {
    public final BookInfoView view;
    public final BookInfoPresenter presenter;

    public OpenBookClickListener(BookInfoView view, BookInfoPresenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.activity.startActivity(ReaderIntents.create(presenter.activity, view.bookInfos, MnoActivityType.Library));
    }
}
