/*
 * Opens a dialog whose text field holds the book's current series. On OK, the trimmed text becomes
 * the series, the details view's series label is reformatted and the controller is marked
 * modified.
 */
package app.library.bookinfos;

import android.view.View;
import android.widget.EditText;

import app.core.format.SeriesFormatter;
import app.util2.AppUtils;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** Edits the book's series, saved when the page closes. */
public class SeriesClickListener implements View.OnClickListener {
    public final BookInfosDetailsView view;
    public final BookInfosController controller;

    public SeriesClickListener(BookInfosDetailsView view, BookInfosController controller) {
        this.view = view;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        EditText field = new EditText(v.getContext());
        field.setId(R.id.metadata_field);
        field.setText(view.bookInfos.series);
        AppUtils.showBuilderDialog(controller.activity, AppUtils.createAlertDialogBuilder(v.getContext()).setTitle(R.string.series_label).setView(field)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String series = field.getText().toString().trim();
                    // Blank or whitespace-only input clears the series to null rather than storing
                    // an empty string, e.g. "  " trims to "" and becomes null.
                    view.bookInfos.series = series.isEmpty() ? null : series;
                    view.series.setText(SeriesFormatter.format(view.bookInfos));
                    // Nothing is written to storage here; the flag only tells the controller there
                    // are unsaved changes.
                    controller.modified = true;
                }));
    }
}
