/*
 * Extends the reading model for a Readium page view, tracking whether the swipe screenshot is
 * showing or sliding.
 */
package app.core.main.reader.model.engines.readium;

import app.core.main.reader.model.ReaderModel;
import app.ebook.core.engine.readium.reader.ReadiumBookReader;
import app.stores.BookStore;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.reader.views.readium.ReadiumPageView;

/** A Readium view reading, with the swipe screenshot's state. */
public class ReadiumReaderModel extends ReaderModel {
    public boolean screenshotVisible;
    public boolean screenshotSliding;
    public ReadiumPageView pageView;

    public ReadiumReaderModel(BookInfos book, BookStore store) {
        super(book, store);
    }

    public ReadiumBookReader getBook() {
        // engine must hold a ReadiumBookReader, or this cast fails.
        return (ReadiumBookReader) engine;
    }

    public void navigateTo(String target) {
        // The target is resolved and saved first, so pageView, which must already be set, opens at
        // the stored location.
        setLocation(getBook().resolveLocation(target));
        pageView.onBookOpened(state.location);
    }
}
