/*
 * Regenerates one book's cover when a dialog button is pressed. It shows a status message, deletes
 * the stored cover file and hands the book to a background cover task. When the task reports back,
 * the status is hidden again and the cover is reloaded into the given view through the controller.
 */
package app.library.bookinfos;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.android.prefs.listeners.GenerateCoversTask;
import app.core.ui.utils.ThemeUtils;
import app.covers.CoverStore;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.Collections;

import tasks.background.core.exec.BackgroundExecutor;

/** Remakes the book's cover from its file, saying so in the status view meanwhile. */
public class RegenerateCoverListener implements DialogInterface.OnClickListener {
    public final BookInfosController presenter;
    public final BookInfos book;
    public final ImageView coverView;
    public final TextView statusView;

    public RegenerateCoverListener(BookInfosController presenter, BookInfos book, ImageView coverView, TextView statusView) {
        this.presenter = presenter;
        this.book = book;
        this.coverView = coverView;
        this.statusView = statusView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ThemeUtils.setVisible(statusView);
        statusView.setText(R.string.regenerating_cover);
        // Deleting the stored file first means the old image is gone before the task starts making
        // a new one.
        CoverStore.INSTANCE.coverFile(book).delete();
        // The callback may come from the background executor, so the view work goes through the
        // activity's runOnUiThread.
        BackgroundExecutor.instance.execute(new GenerateCoversTask(Collections.singletonList(book), made -> presenter.activity.runOnUiThread(() -> {
            ThemeUtils.setGone(statusView);
            presenter.loadCover(book, coverView, null);
        })));
    }
}
