/*
 * Opens a two-button dialog for changing a book's cover when clicked. It reads the current book
 * info, the header image and the cloud status view from the details view. The first button leads
 * to choosing a cover. The second button's label is set only when the cover was generated.
 */
package app.library.bookinfos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.AppUtils;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public final class EditCoverClickListener implements View.OnClickListener {
    public final BookInfosDetailsView holder;
    public final BookInfosController presenter;

    public EditCoverClickListener(BookInfosDetailsView holder, BookInfosController presenter) {
        this.holder = holder;
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        BookInfos book = this.holder.bookInfos;
        ImageView coverView = this.holder.headerBackgroundImage;
        TextView statusView = this.holder.cloudStatus;
        boolean isGeneratedCover = book.isCoverGenerated();
        // For a cover that was not generated the label is null, yet the regenerate listener is
        // still built and passed to the dialog.
        String regenerateButton = isGeneratedCover ? presenter.environment.getString(R.string.regenerate) : null;
        AppUtils.showTwoButtonDialog(presenter.activity, presenter.environment
                .getString(R.string.edit_cover_title), presenter.environment.getString(R.string.edit_cover_message), new ChooseCoverListener(
                presenter), presenter.environment.getString(R.string.choose), new RegenerateCoverListener(
                presenter, book, coverView, statusView), regenerateButton);
    }
}
