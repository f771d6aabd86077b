package app.core.android.library.manager;

import java.util.Collection;

/** Deletes documents the user chose, after asking. */
public interface Deleter<T> {
    /**
     * Called with the chosen documents.
     */
    void perform(Collection<T> documents);
}
