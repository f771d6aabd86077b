/*
 * Home section that shows books as thumbnails. createThumbnailAdapter makes the adapter and stores
 * it as booksAdapter. loadData then queries the subclass's books on a background executor and
 * hands them to that adapter on the main thread.
 */
package app.reader.ui.home;

import app.model.data.library.manager.BookManager;
import app.reader.ui.thumbnails.BookThumbnailAdapter;

import android.os.Handler;
import android.os.Looper;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.library.BookariApplication;

import java.util.List;

import tasks.background.core.exec.BackgroundExecutor;

/** A home section of books, read from the database off the main thread. */
public abstract class HomeBooksFragment extends HomeSectionFragment {
    public Object dataManager;

    public abstract List<BookInfos> queryCurrentlyReading();

    public abstract int getThumbnailHeight();

    @Override
    public BookThumbnailAdapter createThumbnailAdapter(HomeActivity activity) {
        BookThumbnailAdapter adapter = new BookThumbnailAdapter(activity, getThumbnailHeight());
        booksAdapter = adapter;
        return adapter;
    }

    @Override
    public void loadData() {
        BookManager bookManager = BookariApplication.instance.library.bookManager;
        dataManager = bookManager;
        // createThumbnailAdapter must have run first, because the posted task uses booksAdapter.
        BackgroundExecutor.instance.execute(() -> {
            List<BookInfos> books = queryCurrentlyReading();
            new Handler(Looper.getMainLooper()).post(() -> {
                booksAdapter.setBooks(books);
                // onDataChanged is optional and runs after the adapter holds the new books.
                if (onDataChanged != null) {
                    onDataChanged.run();
                }
            });
        });
    }
}
