package app.model.core.docs.handlers;

import java.util.List;

/** One kind of documents a screen lists, and what it can do to one. */
public interface DocumentLibrary<T> {
    T getItem(int id);

    void touch(T document);

    List<String> getTags();

    /**
     * Adds one tag, given by its name, to a single document.
     */
    void addTag(T document, String tag);
}
