/*
 * Orders books by author and then by title, ignoring case, and groups them into sections by author
 * name.
 */
package app.docs.core.collection.sort;

import com.hw.cookie.ebookreader.model.BookInfos;

/** By author, then title; books without author last. */
public class AuthorSortKey extends SortKey<BookInfos> {
    public AuthorSortKey(String labelName) {
        super(labelName);
    }

    @Override
    public int compare(BookInfos a, BookInfos b) {
        // A null author compares after any name, so an authorless book lands in the '-' section at
        // the end.
        int byAuthor = compareText(a.author, b.author);
        return byAuthor != 0 ? byAuthor : compareText(a.title, b.title);
    }

    @Override
    public String getSection(BookInfos book) {
        return book.author != null ? book.author : "-";
    }
}
