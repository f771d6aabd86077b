package app.model.core.docs.handlers;

import java.util.List;

/**
 * The documents of one kind a screen lists, and what it can do to one of them.
 */
public interface DocumentLibrary<T> {

    /** The document of that id, as last loaded, or null. */
    T getItem(int id);

    /** Records that the document was opened now. */
    void touch(T document);

    /** The tags the documents may be given. */
    List<String> getTags();

    void addTag(T document, String tag);
}
