/*
 * Holds the views of one OPDS book row. Each view is looked up once by id when the holder is
 * built, so binding does not search the layout again. Any id absent from the inflated layout
 * leaves its field null, so filling a row needs a null check per field.
 */
package app.core.ui.opds.holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** A book row of an OPDS list; views its layout lacks are null. */
public class BookViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView coverTitle;
    public final TextView subtitle;
    public final ImageView cover;
    public final ViewGroup tagContainer;
    public final View ratingView;
    public final View badge;
    public final View authorView;
    public final View seriesView;
    public final View publisherView;
    public final TextView extraInfo;
    public final TextView description;
    public final View footer;

    /**
     * Runs once per holder. A recycled holder keeps these same references for every item later
     * bound to it.
     */
    public BookViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.opds_title);
        coverTitle = view.findViewById(R.id.opds_cover_title);
        subtitle = view.findViewById(R.id.opds_subtitle);
        cover = view.findViewById(R.id.opds_cover);
        tagContainer = view.findViewById(R.id.opds_tag_container);
        ratingView = view.findViewById(R.id.opds_rating);
        badge = view.findViewById(R.id.opds_badge);
        authorView = view.findViewById(R.id.opds_author);
        seriesView = view.findViewById(R.id.opds_series);
        publisherView = view.findViewById(R.id.opds_publisher);
        extraInfo = view.findViewById(R.id.opds_extra_info);
        description = view.findViewById(R.id.opds_description);
        footer = view.findViewById(R.id.opds_footer);
    }
}
