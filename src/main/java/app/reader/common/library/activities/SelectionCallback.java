/*
 * Listens to selection changes. A count of zero ends the action mode; any other count becomes the
 * mode's title, and the mode is invalidated so its menu is prepared again.
 */
package app.reader.common.library.activities;

import androidx.appcompat.view.ActionMode;

import com.ixrovel.android.library.activities.FilteredActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** Keeps the selection mode's title counting the selection; it ends when none is left. */
public class SelectionCallback implements SelectionActionHelper.Listener {
    public final FilteredActivity<?, ?> activity;

    public SelectionCallback(FilteredActivity<?, ?> activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(int count) {
        SelectionActionHelper helper = activity.selectionActionHelper;
        if (count == 0) {
            helper.exitSelectionMode();
            return;
        }
        ActionMode mode = helper.getActionMode();
        // No title is set when neither the helper nor the screen has an action mode.
        if (mode != null) {
            mode.setTitle(activity.getString(R.string.selected_count, count));
            mode.invalidate();
        }
    }
}
