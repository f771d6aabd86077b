/*
 * Puts a reason into an area's empty-list text: a pending-shares result says no books were shared,
 * and any other area gets the general empty-list message.
 */
package app.reader.ui.panels;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixrovel.android.EmptyListArea;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** An area's empty-list text that says why. */
public class EmptyListPanel {
    public final Activity activity;
    public final View area;
    public final EmptyListArea emptyListArea;

    public EmptyListPanel(Activity activity, View area, EmptyListArea emptyListArea) {
        this.activity = activity;
        this.area = area;
        this.emptyListArea = emptyListArea;
    }

    /**
     * Sets the text each time it is called and returns the TextView itself, not the whole area.
     */
    public View getView() {
        TextView text = area.findViewById(R.id.empty_list_text);
        text.setText(emptyListArea == EmptyListArea.PENDING_SHARES_RESULT ? R.string.no_shared_books : R.string.empty_list);
        return text;
    }
}
