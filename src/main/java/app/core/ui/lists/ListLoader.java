package app.core.ui.lists;

import com.ixrovel.android.EmptyListArea;

/** What a list shows in place of its rows while they load or when there are none. */
public interface ListLoader {
    void show(EmptyListArea area);
}
