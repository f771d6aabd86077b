/*
 * Edits COLLECTION metadata through the tags editor. save replaces the book's collection
 * membership: it deletes every collection_item row for this document as a BOOK, then, for each
 * chosen name, looks up a collection by exact name and adds the document to it, creating the
 * collection through the view's document handler when no id is found.
 */
package app.library.bookinfos;

import app.library.task.LibDataManager;
import app.model.core.docs.collections.DocumentCollection;
import lib.common.document.Document;
import lib.common.metadata.Metadata;
import lib.common.repository.DocumentHandler;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.synchro.model.SynchroType;

import java.util.List;

/** Edits the document's collections by name; a new name makes a collection. */
public class CollectionsClickListener extends TagsClickListener {
    public CollectionsClickListener(BookInfoView view, BookInfoPresenter presenter) {
        super(view, presenter);
    }

    @Override
    public TypeMetadata type() {
        return TypeMetadata.COLLECTION;
    }

    @Override
    public void save(LibDataManager library, Document document, List<Metadata> names) {
        DocumentHandler handler = view.documentHandler;
        // Clearing first makes the saved list the whole membership; an empty list leaves the book
        // in no collection.
        library.dataStore.database.update("collection_item", "DELETE FROM collection_item WHERE item_id = ?1 AND item_type = ?2", new Object[]{document.id, SynchroType.BOOK.id});
        for (Metadata name : names) {
            Long id = library.dataStore.database.queryForObject("SELECT id FROM collection WHERE name = ?1", c -> c.getLong(0), new Object[]{name.value});
            handler.addToCollection(id != null ? new DocumentCollection(id, name.value) : handler.createCollection(name.value), document);
        }
    }
}
