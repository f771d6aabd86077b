/*
 * Builds an ACTION_SEND plain-text intent from a ShareRequest and opens the system chooser.
 * Besides subject and text, it puts each item's identifier, in order, into EXTRA_ITEMS and the
 * item class's simple name into EXTRA_ITEM_TYPE. buildSubject fills share_subject with the label
 * first, then the count.
 */
package app.core.android.util.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.android.library.model.ShareRequest;
import app.core.android.sharing.items.ShareItem;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.ArrayList;

/** Shares documents as a text message, their identifiers as an extra. */
public class ShareUtils {
    public static final String EXTRA_ITEMS = "com.ixrovel.android.extra.SHARED_ITEMS";
    public static final String EXTRA_ITEM_TYPE = "com.ixrovel.android.extra.SHARED_ITEM_TYPE";

    public static String buildSubject(Context context, int count, String label) {
        return context.getString(R.string.share_subject, label, count);
    }

    public static void share(Activity activity, ShareRequest request) {
        ArrayList<String> identifiers = new ArrayList<>();
        for (ShareItem item : request.items) {
            identifiers.add(item.getIdentifier());
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, request.subject)
                .putExtra(Intent.EXTRA_TEXT, request.text)
                .putStringArrayListExtra(EXTRA_ITEMS, identifiers)
                .putExtra(EXTRA_ITEM_TYPE, request.itemType.getSimpleName());
        // createChooser makes Android show its picker with the request's title even when one app
        // is the default for text.
        activity.startActivity(Intent.createChooser(send, request.title));
    }
}
