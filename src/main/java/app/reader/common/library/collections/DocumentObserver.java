/*
 * Holds the callback through which a change to one document's metadata is announced.
 */
package app.reader.common.library.collections;

public interface DocumentObserver {
    interface SelectionListener<T> {
        void onMetadataChanged(T document);
    }
}
