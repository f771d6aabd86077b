/*
 * Sets the empty-list text inside a container to a message chosen by the current EmptyListArea;
 * setArea swaps the area and refreshes the text at once.
 */
package app.reader.common.empty;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixrovel.android.EmptyListArea;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** A list's empty text, saying why it is empty. */
public class EmptyListHelper {
    public final Activity activity;
    public final View container;
    public EmptyListArea area;

    public EmptyListHelper(Activity activity, View container, EmptyListArea area) {
        this.activity = activity;
        this.container = container;
        this.area = area;
    }

    /**
     * Expects the container to hold a TextView with id empty_list_text; fills it and returns it.
     */
    public View getView() {
        TextView text = container.findViewById(R.id.empty_list_text);
        text.setText(textOf(area));
        return text;
    }

    public void setArea(EmptyListArea area) {
        this.area = area;
        getView();
    }

    /**
     * FILTERED_ACTIVITY_VIEW shares the search message, and any area not listed gets the generic
     * empty text. A null area throws a NullPointerException in the switch.
     */
    private static int textOf(EmptyListArea area) {
        switch (area) {
            case LIBRARY:
                return R.string.library_empty;
            case FILTERED_ACTIVITY_VIEW:
            case SEARCH_EMPTY_RESULT:
                return R.string.search_empty_result;
            case FILTER_EMPTY_RESULT:
                return R.string.filter_empty_result;
            default:
                return R.string.empty_list;
        }
    }
}
