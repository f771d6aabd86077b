package app.library.bookinfos;

import android.widget.TextView;

import com.hw.cookie.ebookreader.model.BookInfos;

import io.reactivex.rxjava3.functions.Consumer;

/** Once a cover is made, shows the page again (posted on the given view). */
public class CoverConsumer implements Consumer<Integer> {
    public final BookInfosController controller;
    public final TextView coverLoading;

    public CoverConsumer(BookInfosController controller, BookInfos book, TextView coverLoading) {
        this.controller = controller;
        this.coverLoading = coverLoading;
    }

    @Override
    public void accept(Integer made) {
        // Refreshes only when a cover was made; posting moves the refresh onto the view's UI
        // thread.
        if (made > 0) {
            coverLoading.post(new CoverRefreshRunnable(controller));
        }
    }
}
