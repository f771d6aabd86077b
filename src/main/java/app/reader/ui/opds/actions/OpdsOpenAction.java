package app.reader.ui.opds.actions;

import app.core.model.opds.OpdsLink;
import app.core.ui.opds.tags.ItemTag;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/**
 * Opens the link of a clicked OPDS button (a page to buy the book, or to read it) in the app that
 * shows such addresses, usually the browser.
 */
public class OpdsOpenAction implements View.OnClickListener {
    public final Activity activity;

    public OpdsOpenAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof ItemTag && ((ItemTag) tag).link != null) {
            open(((ItemTag) tag).link);
        }
    }

    public void open(OpdsLink link) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.href)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.opds_no_app_to_open, Toast.LENGTH_LONG).show();
        }
    }
}
