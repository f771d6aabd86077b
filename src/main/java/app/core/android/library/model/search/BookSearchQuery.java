package app.core.android.library.model.search;

import app.core.search.SearchQuery;

import com.hw.cookie.ebookreader.model.BookInfos;

/** Books whose title, author, series or file name holds the query. */
public class BookSearchQuery extends SearchQuery<BookInfos> {
    /**
     * The text must already be upper case.
     */
    public BookSearchQuery(String upperCaseText) {
        super(upperCaseText);
    }

    @Override
    public boolean matches(BookInfos book) {
        // A match in any one of these fields is enough.
        return contains(book.title) || contains(book.author) || contains(book.series) || contains(book.fileName);
    }
}
