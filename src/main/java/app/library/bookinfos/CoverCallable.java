/*
 * Calls GenerateCoversTask's run for this one book inside get, then emits the count the task had
 * reported through made::set by then, or 0 if it had not reported.
 */
package app.library.bookinfos;

import app.core.android.prefs.listeners.GenerateCoversTask;

import com.hw.cookie.ebookreader.model.BookInfos;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes the book's cover from its file when missing; gives the count made. */
public class CoverCallable implements Supplier<Observable<Integer>> {
    public final BookInfos book;

    public CoverCallable(BookInfosController controller, BookInfos book) {
        this.book = book;
    }

    @Override
    public Observable<Integer> get() {
        AtomicInteger made = new AtomicInteger();
        new GenerateCoversTask(Collections.singletonList(book), made::set).run();
        return Observable.just(made.get());
    }
}
