/*
 * Orders books by rating, lowest first, then by title. Each section shows one star per rating
 * point.
 */
package app.docs.core.collection.sort;

import com.hw.cookie.ebookreader.model.BookInfos;

/** By rating, then title; sections show the stars. */
public class RatingSortKey extends SortKey<BookInfos> {
    public RatingSortKey(String labelName) {
        super(labelName);
    }

    @Override
    public int compare(BookInfos a, BookInfos b) {
        int byRating = Integer.compare(a.rating, b.rating);
        return byRating != 0 ? byRating : compareText(a.title, b.title);
    }

    @Override
    public String getSection(BookInfos book) {
        StringBuilder stars = new StringBuilder();
        // A rating of 3 gives three stars. A rating of zero or below gives no stars, so the
        // section falls back to '-'.
        for (int i = 0; i < book.rating; i++) {
            stars.append('\u2605');
        }
        return stars.length() > 0 ? stars.toString() : "-";
    }
}
