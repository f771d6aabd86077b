/*
 * Persists annotations in the note table and its side tables. Removal clears metadata, metadata
 * links, tag links and sync state before the note row itself. delete also leaves a deletion record
 * for synced notes, and archive updates each note's row in synchro_state. An annotation without a
 * synchro_state row counts as LOCAL.
 */
package app.model.data.library.dao;

import app.core.main.startup.database.AppDataStore;
import app.model.data.synchro.manager.SyncableManager;
import app.model.data.tags.dao.TagDao;
import app.model.data.tags.dao.TagLinkDao;
import app.core.repository.QueuedRepository;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

import java.util.Collection;

import lib.db.BaseDao;

/** The library's notes, highlights and bookmarks (table note). */
public class AnnotationDao extends BaseDao implements QueuedRepository<Annotation> {
    public final ContentDao contentDao;
    public final TagDao tagDao;
    public final TagLinkDao tagLinkDao;
    public SyncableManager owner;
    public SyncableManager changeListener;

    public AnnotationDao(AppDataStore dataStore, ContentDao contentDao, TagDao tagDao, TagLinkDao tagLinkDao) {
        super(dataStore);
        this.contentDao = contentDao;
        this.tagDao = tagDao;
        this.tagLinkDao = tagLinkDao;
    }

    public void removeAnnotation(Annotation annotation) {
        Object[] id = {annotation.id};
        Object[] item = {annotation.id, SynchroType.ANNOTATION.id};
        // Metadata rows are found through note_metadata_link, so they must be deleted before those
        // links, or they could no longer be located.
        database.update("note_metadata", "DELETE FROM note_metadata WHERE id IN (SELECT metadata_id FROM note_metadata_link WHERE note_id = ?1)", id);
        database.update("note_metadata_link", "DELETE FROM note_metadata_link WHERE note_id = ?1", id);
        database.update("tag_link", "DELETE FROM tag_link WHERE item_id = ?1 AND item_type = ?2", item);
        database.update("synchro_state", "DELETE FROM synchro_state WHERE item_id = ?1 AND type = ?2", item);
        database.update("note", "DELETE FROM note WHERE id = ?1", id);
    }

    @Override
    public void delete(Annotation annotation, boolean withFiles) {
        removeAnnotation(annotation);
        // A deletion record is kept only for notes that have left the LOCAL state and have a uuid;
        // INSERT OR REPLACE overwrites a conflicting earlier record instead of failing.
        if (annotation.getSynchroState() != SynchroState.LOCAL && annotation.uuid != null) {
            database.insert("synchro_deletion", "INSERT OR REPLACE INTO synchro_deletion (type, uuid, deleted) VALUES (?1, ?2, ?3)",
                    new Object[]{SynchroType.ANNOTATION.id, annotation.uuid, System.currentTimeMillis()});
        }
    }

    @Override
    public void archive(Collection<Annotation> annotations) {
        for (Annotation annotation : annotations) {
            // A LOCAL note becomes PENDING_SYNC, and a note in any other state becomes REMOTE. The
            // INSERT ... SELECT writes nothing when no note row has this id, yet the in-memory
            // state still changes.
            SynchroState state = annotation.getSynchroState() == SynchroState.LOCAL ? SynchroState.PENDING_SYNC : SynchroState.REMOTE;
            database.update("synchro_state", "INSERT OR REPLACE INTO synchro_state (type, item_id, state) SELECT ?1, id, ?2 FROM note WHERE id = ?3",
                    new Object[]{SynchroType.ANNOTATION.id, state.id, annotation.id});
            annotation.synchroState = state;
        }
    }

    @Override
    public void update(Annotation annotation) {
        // Only the text, visibility (stored as 1 or 0) and last edit time are written.
        database.update("note", "UPDATE note SET text = ?1, visible = ?2, last_edit = ?3 WHERE id = ?4",
                new Object[]{annotation.text, annotation.visible ? 1 : 0, annotation.lastEdit, annotation.id});
    }

    @Override
    public SynchroState getSynchroState(Annotation annotation) {
        Integer state = database.queryForObject("SELECT state FROM synchro_state WHERE type = ?1 AND item_id = ?2", c -> c.getInt(0),
                new Object[]{SynchroType.ANNOTATION.id, annotation.id});
        return state != null ? SynchroState.fromId(state) : SynchroState.LOCAL;
    }
}
