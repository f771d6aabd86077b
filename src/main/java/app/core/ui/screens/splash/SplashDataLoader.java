/*
 * Picks the book the splash opens by the latest lastAccess, with an empty library turned into an
 * error.
 */
package app.core.ui.screens.splash;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.BookariSingleBookSplashScreen;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.FileNotFoundException;
import java.util.Comparator;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Supplier;

/** Finds the book the single-book splash opens: the last read, else the first. */
public class SplashDataLoader implements Supplier<ObservableSource<BookInfos>> {
    public final BookariSingleBookSplashScreen activity;

    public SplashDataLoader(BookariSingleBookSplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource<BookInfos> get() {
        // A null access time counts as 0, and ties keep the earlier book in findAll's order. With
        // no access times, the first book is chosen. An empty library emits a
        // FileNotFoundException whose message is the empty-list text.
        return activity.app.libraryHolder.findAll().stream().max(Comparator.comparing(book -> book.lastAccess != null ? book.lastAccess : 0L))
                .map(Observable::just).orElseGet(() -> Observable.error(new FileNotFoundException(activity.getString(R.string.empty_list))));
    }
}
