package app.reader.host;

import app.core.main.reader.model.ReaderModel;

import com.hw.cookie.ebookreader.model.BookInfos;

/** What a reader view opens with: the book and its reading model. */
public class ReaderArguments {
    public final BookInfos book;
    public final ReaderModel model;

    /**
     * Both references are kept as given; neither is checked for null.
     */
    public ReaderArguments(BookInfos book, ReaderModel model) {
        this.book = book;
        this.model = model;
    }
}
