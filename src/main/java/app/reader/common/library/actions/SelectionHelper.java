/*
 * Holds one selection of documents together with the screen, the document handler and the
 * listeners needed to act on it. It opens either the collections dialog for that selection or the
 * editor for a new collection. All references are fixed at construction.
 */
package app.reader.common.library.actions;

import app.reader.common.library.collections.CollectionEditor;
import app.reader.common.library.collections.CollectionsDialog;
import lib.common.document.Document;
import lib.common.repository.DocumentHandler;

import com.ixrovel.android.library.activities.SlidingMenuActivity;

import java.util.Set;

/** Puts selected documents in collections, or in a new one. */
public class SelectionHelper<T extends Document> {
    public final SlidingMenuActivity activity;
    public final DocumentHandler<T> handler;
    public final Set<T> selected;
    public final CollectionEditor.Listener editorListener;
    public final CollectionsDialog.Listener listener;

    public SelectionHelper(SlidingMenuActivity activity, DocumentHandler<T> handler, Set<T> selected, CollectionEditor.Listener editorListener,
                           CollectionsDialog.Listener listener) {
        this.activity = activity;
        this.handler = handler;
        this.selected = selected;
        this.editorListener = editorListener;
        this.listener = listener;
    }

    /**
     * Passes the whole selected set, the handler and both listeners to the dialog.
     */
    public void showDialog() {
        CollectionsDialog.show(activity, handler, selected, editorListener, listener);
    }

    /**
     * Opens the editor without the selection: only the screen, the handler and the editor listener
     * are passed, with null for the other arguments.
     */
    public void createCollection() {
        CollectionEditor.openEditor(activity, handler, null, null, editorListener, null);
    }
}
