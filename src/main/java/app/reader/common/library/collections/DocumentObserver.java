package app.reader.common.library.collections;

/** Observers of the documents a screen lists. */
public interface DocumentObserver {
    interface SelectionListener<T> {
        void onMetadataChanged(T document);
    }
}
