package app.model.core.docs.handlers;

import java.util.List;

/** The documents of one kind a screen lists, and what it can do to one of them. */
public interface DocumentLibrary<T> {
    T getItem(int id);

    void touch(T document);

    List<String> getTags();

    void addTag(T document, String tag);
}
