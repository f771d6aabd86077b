/*
 * Holds the title, check box and summary views of an OPDS category, facet or facet-group row,
 * found once by id when the holder is built. Views whose ids are absent from the row's layout stay
 * null.
 */
package app.core.ui.opds.holders;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** A category, facet or facet-group row of an OPDS list. */
public class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final CompoundButton checkBox;
    public final TextView summary;

    public CategoryViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.opds_title);
        checkBox = view.findViewById(R.id.opds_checkbox);
        summary = view.findViewById(R.id.opds_summary);
    }
}
