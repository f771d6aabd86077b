package app.core.library;

import com.hw.cookie.ebookreader.model.Annotation;

/** A note of type BOOKMARK at a location of a book. */
public class Bookmark extends Annotation {
    public static final int TYPE = 2;

    public final String location;

    /**
     * bookId becomes the annotation's documentId. location is kept exactly as given.
     */
    public Bookmark(int bookId, String location) {
        this.documentId = bookId;
        this.location = location;
    }
}
