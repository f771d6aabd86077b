package app.core.ui.opds.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The last row of a paged OPDS list, shown while the next page loads. */
public class MoreViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keeps no view references; the row is its layout alone.
     */
    public MoreViewHolder(View view) {
        super(view);
    }
}
