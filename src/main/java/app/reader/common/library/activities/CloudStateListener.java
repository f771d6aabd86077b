/*
 * When the cloud filter popup is dismissed, the fragment's chosen synchronisation states are
 * applied, then the list and its item count are redrawn. Applying the filter first means the
 * redraw and the count both see the new states.
 */
package app.reader.common.library.activities;

import android.widget.PopupWindow;

import com.ixrovel.android.library.activities.FilteredActivity;

/** When the cloud filter closes, the list shows the chosen states. */
public class CloudStateListener implements PopupWindow.OnDismissListener {
    public final FilteredActivity<?, ?> activity;

    public CloudStateListener(FilteredActivity<?, ?> activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.applySynchroFilter();
        activity.notifyDataSetChanged();
        activity.updateSubtitle();
    }
}
