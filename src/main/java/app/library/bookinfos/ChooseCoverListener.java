package app.library.bookinfos;

import android.content.DialogInterface;
import android.content.Intent;

/** Lets the user pick a cover image; it returns to the page as request 0. */
public class ChooseCoverListener implements DialogInterface.OnClickListener {
    public final BookInfosController presenter;

    public ChooseCoverListener(BookInfosController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result returns with request code 0, which tells it apart from the file search's code
        // 1.
        presenter.activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 0);
    }
}
