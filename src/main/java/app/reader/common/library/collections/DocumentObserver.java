package app.reader.common.library.collections;

/**
 * Observers of the documents a screen lists.
 */
public interface DocumentObserver {

    /** Hears when the user changed a document's metadata (its rating, its tags). */
    interface SelectionListener<T> {
        void onMetadataChanged(T document);
    }
}
