package app.core.ui.lists;

import com.ixrovel.android.EmptyListArea;

/** What a list shows instead of its rows while loading or when empty. */
public interface ListLoader {
    /**
     * DialogCancelListener passes the activity's current empty-list area.
     */
    void show(EmptyListArea area);
}
