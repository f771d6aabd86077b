/*
 * Opens the book the splash loader found.
 */
package app.core.ui.screens.splash;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.BookariSingleBookSplashScreen;

import io.reactivex.rxjava3.functions.Consumer;

public class SplashSuccessHandler implements Consumer<BookInfos> {
    public final BookariSingleBookSplashScreen activity;

    public SplashSuccessHandler(BookariSingleBookSplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void accept(BookInfos book) {
        // Delegates to the activity, which builds and starts the reader.
        activity.openBook(book);
    }
}
