package app.core.android.ui.decorations;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/** A line between a vertical list's rows. */
public class DividerDecoration extends DividerItemDecoration {
    public DividerDecoration(Context context) {
        // Fixed to VERTICAL, so a divider is drawn below each row.
        super(context, VERTICAL);
    }
}
