/*
 * Holds a book row's views, found once by id so that binding doesn't search the layout again.
 * Layouts differ, so any field is null when its layout lacks that view, and callers must allow for
 * that. Selection changes shown through SelectionTracker's holder interface act on the row and its
 * checkbox.
 */
package com.ixrovel.android.library.ui.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.selection.multi.core.SelectionTracker;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** A library book's views; each layout has some of them. */
public class BookViewHolder extends RecyclerView.ViewHolder implements SelectionTracker.SelectableHolder {
    public final ImageView cover;
    public final TextView title;
    public final TextView author;
    public final TextView cloudState;
    public final RatingBar rating;
    public final ProgressBar progress;
    public final CheckBox selected;
    public final View info;

    public BookViewHolder(View view) {
        super(view);
        cover = view.findViewById(R.id.book_cover);
        title = view.findViewById(R.id.book_title);
        author = view.findViewById(R.id.book_author);
        cloudState = view.findViewById(R.id.book_cloud_state);
        rating = view.findViewById(R.id.book_rating);
        progress = view.findViewById(R.id.book_progress);
        selected = view.findViewById(R.id.book_selected);
        info = view.findViewById(R.id.book_info);
    }

    @Override
    public void setSelectable(boolean selectable) {
        // Selection mode shows the checkbox or hides it; GONE also frees its space in the layout.
        selected.setVisibility(selectable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setActivated(boolean activated) {
        // The row's activated look and the checkbox are set together, so both follow the
        // selection.
        itemView.setActivated(activated);
        selected.setChecked(activated);
    }
}
