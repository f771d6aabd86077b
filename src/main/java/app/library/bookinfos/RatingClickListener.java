/*
 * Shows a single-choice dialog of six star strings, 0 to 5 filled, with the book's current rating
 * checked. Choosing one stores its index as the rating, updates the star image, marks the
 * controller modified and closes the dialog.
 */
package app.library.bookinfos;

import android.view.View;

import app.util2.AppUtils;

import com.ixrovel.android.library.model.RatingDrawable;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** Rates the book 0 to 5 stars, saved when the page closes. */
public class RatingClickListener implements View.OnClickListener {
    public final BookInfosDetailsView view;
    public final BookInfosController controller;

    public RatingClickListener(BookInfosDetailsView view, BookInfosController controller) {
        this.view = view;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        CharSequence[] stars = new CharSequence[6];
        for (int i = 0; i < 6; i++) {
            // For i = 2 this is two filled stars plus substring(2) of the empty ones, three,
            // giving five symbols, so each index equals its rating.
            stars[i] = "★★★★★".substring(0, i) + "☆☆☆☆☆".substring(i);
        }
        AppUtils.showBuilderDialog(controller.activity, AppUtils.createAlertDialogBuilder(v.getContext()).setTitle(R.string.ratings_title)
                .setSingleChoiceItems(stars, view.bookInfos.rating, (dialog, which) -> {
                    view.bookInfos.rating = which;
                    view.rating.setImageResource(RatingDrawable.drawableFor(which));
                    controller.modified = true;
                    dialog.dismiss();
                }));
    }
}
