/*
 * Opens an OPDS entry when its row is tapped, passing the row's checkbox along so the screen can
 * read or change it.
 */
package app.core.ui.opds.viewer;

import android.view.View;
import android.widget.Checkable;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.opds.model.OpdsEntry;

/** A tap on an OPDS row opens its entry. */
public class EntryClickListener implements View.OnClickListener {
    public final OpdsViewerActivity activity;

    public EntryClickListener(OpdsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only views tagged with an OpdsEntry react; taps on other views are ignored.
        if (view.getTag() instanceof OpdsEntry) {
            View check = view.findViewById(R.id.opds_checkbox);
            // The checkbox is optional: a row without a Checkable under opds_checkbox passes null.
            activity.onEntryClicked((OpdsEntry) view.getTag(), check instanceof Checkable ? (Checkable) check : null);
        }
    }
}
