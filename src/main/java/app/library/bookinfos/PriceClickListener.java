/*
 * When tapped, reads the bookstore URL from the activity's BookInfos and opens it with an
 * ACTION_VIEW intent; a null URL does nothing. The activity must be a DocumentInfosActivity for
 * the cast.
 */
package app.library.bookinfos;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixrovel.android.library.activities.DocumentInfosActivity;

/** Opens the book's page in its store. */
public class PriceClickListener implements View.OnClickListener {
    public final BookInfosController controller;

    public PriceClickListener(BookInfosController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        String url = ((DocumentInfosActivity<?, ?, ?>) controller.activity).bookInfos.downloadFromBookstoreUrl;
        if (url != null) {
            controller.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
