/*
 * Syncs, in both directions with the cloud service, the notes of books that already have a book
 * sync state. A run first pushes notes that are new or whose revision has passed the synced one,
 * along with recorded deletions, and marks them synced only after the post succeeds. It then pulls
 * the server's changes since a counter kept in preferences, applies deletions, inserts and newer
 * revisions, and stores the new counter. A missing token or bad JSON is logged and ends the run.
 */
package app.core.sync;

import app.cloud.sync.TokenRequest;
import app.cloud.sync.model.CloudToken;
import app.core.cloudservice.manager.CloudComponent;
import app.library.task.LibDataManager;

import com.ixrovel.sync.NoTokenException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

import lib.db.Database;

import timber.log.Timber;

/** Syncs the notes of the cloud-synced books. */
public class AnnotationSync {
    public final LibDataManager library;

    public AnnotationSync(LibDataManager library) {
        this.library = library;
    }

    /**
     * Lists the ids of the items whose sync state has the book sync type, the same set the push
     * query joins on.
     */
    public List<Integer> getSynchronizedItems() {
        return library.bookDao.database.query("SELECT item_id FROM synchro_state WHERE type = ?1", c -> c.getInt(0),
                new Object[]{library.bookSynchroDao.type.id});
    }

    /**
     * Only NoTokenException and JSONException are caught and logged, so any other exception thrown
     * by run reaches the caller.
     */
    public void synchronize(Object unused, SyncResult result, boolean fromUser) {
        try {
            run(result);
        } catch (NoTokenException | JSONException e) {
            Timber.w(e, "Notes not synchronised");
        }
    }

    private void run(SyncResult result) throws NoTokenException, JSONException {
        int accountUuid = library.cloudSyncManager.getSubscription().getAccountUuid();
        CloudToken token = library.cloudSyncManager.fetchToken(accountUuid, new TokenRequest(accountUuid, library.cloudSyncManager));
        // A null token ends the run quietly, before anything is read from the database or sent.
        if (token == null) {
            return;
        }
        // Notes, documents and sync states are read through the annotation DAO's database. The
        // type value is the note sync type, bound as ?1 in the queries below.
        Database db = library.annotationDao.database;
        int type = library.annotationSynchroDao.type.id;
        CloudComponent cloud = CloudComponent.instance;

        JSONArray changed = new JSONArray();
        // Selects notes of synced books that have no note sync state yet, or whose revision is
        // above the synced one. For example, a note at revision 3 with a state at revision 2 is
        // sent, but one at revision 2 is not.
        List<Object[]> rows = db.query("SELECT n.id, n.uuid, d.uuid, n.text, n.position, n.revision FROM note n JOIN document d ON d.id = n.document_id"
                        + " JOIN synchro_state b ON b.type = ?2 AND b.item_id = d.id"
                        + " LEFT JOIN synchro_state s ON s.type = ?1 AND s.item_id = n.id WHERE s.item_id IS NULL OR n.revision > s.revision",
                c -> new Object[]{c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getInt(5)},
                new Object[]{type, library.bookSynchroDao.type.id});
        for (Object[] row : rows) {
            String uuid = (String) row[1];
            // A note without a uuid gets one here, written back at once, so the server and later
            // runs see the same id.
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                db.update("note", "UPDATE note SET uuid = ?1 WHERE id = ?2", new Object[]{uuid, row[0]});
            }
            changed.put(new JSONObject().put("uuid", uuid).put("bookUuid", row[2]).put("text", row[3]).put("position", row[4]).put("revision", row[5]));
        }
        JSONArray deleted = new JSONArray();
        // Every recorded note deletion of this type is sent by its uuid.
        for (String uuid : db.<String>query("SELECT uuid FROM synchro_deletion WHERE type = ?1", c -> c.getString(0), new Object[]{type})) {
            deleted.put(uuid);
        }
        // Nothing is posted when there is nothing to send, and the pull below still runs.
        if (changed.length() > 0 || deleted.length() > 0) {
            // A null answer ends the run before any state is marked or any deletion cleared, so
            // the same changes are sent again next time; the pull is skipped as well.
            if (cloud.post(accountUuid, "sync/notes", new JSONObject().put("notes", changed).put("deleted", deleted).toString()) == null) {
                return;
            }
            for (Object[] row : rows) {
                // Marks each sent note as synced with state 1, copying its uuid and revision from
                // the note table. The push query then skips it until its revision rises.
                db.update("synchro_state", "INSERT OR REPLACE INTO synchro_state (type, item_id, state, server_id, revision)"
                        + " SELECT ?1, id, 1, uuid, revision FROM note WHERE id = ?2", new Object[]{type, row[0]});
            }
            // Clears all recorded deletions of this type, and only after the post has succeeded.
            db.update("synchro_deletion", "DELETE FROM synchro_deletion WHERE type = ?1", new Object[]{type});
        }

        // The pull asks only for changes after the stored counter, which starts at 0.
        String since = library.preferences.getString("notesUpdateCount", "0");
        String body = cloud.get(accountUuid, "sync/notes?since=" + since);
        if (body == null) {
            return;
        }
        JSONObject answer = new JSONObject(body);
        JSONArray notes = answer.optJSONArray("notes");
        // A missing notes array means no changes, and the counter is still updated afterwards.
        for (int i = 0; notes != null && i < notes.length(); i++) {
            JSONObject note = notes.getJSONObject(i);
            String uuid = note.getString("uuid");
            // Notes are matched by uuid across devices, never by their local id.
            Integer id = db.queryForObject("SELECT id FROM note WHERE uuid = ?1", c -> c.getInt(0), new Object[]{uuid});
            // A server deletion removes the local note and its sync state and counts once. An
            // unknown uuid is skipped without counting.
            if (note.optBoolean("deleted")) {
                if (id != null) {
                    db.update("synchro_state", "DELETE FROM synchro_state WHERE type = ?1 AND item_id = ?2", new Object[]{type, id});
                    db.update("note", "DELETE FROM note WHERE id = ?1", new Object[]{id});
                    result.annotationsUpdated++;
                }
                continue;
            }
            // A note whose book has no local document with that uuid is skipped.
            Integer bookId = db.queryForObject("SELECT id FROM document WHERE uuid = ?1", c -> c.getInt(0), new Object[]{note.optString("bookUuid")});
            if (bookId == null) {
                continue;
            }
            // A missing revision reads as 0.
            int revision = note.optInt("revision");
            if (id == null) {
                // An unknown uuid is inserted with the server's revision, using the current time
                // as its creation time.
                id = (int) db.insert("note", "INSERT INTO note (uuid, document_id, text, position, revision, created) VALUES (?1, ?2, ?3, ?4, ?5, ?6)",
                        new Object[]{uuid, bookId, note.optString("text"), note.optString("position"), revision, System.currentTimeMillis()});
            } else if (db.update("note", "UPDATE note SET text = ?1, position = ?2, revision = ?3 WHERE id = ?4 AND revision < ?3",
                    new Object[]{note.optString("text"), note.optString("position"), revision, id}) == 0) {
                // The update applies only when the incoming revision is higher. For example, a
                // local revision of 5 against a server revision of 4 leaves the note and its sync
                // state untouched and counts nothing.
                continue;
            }
            // Records the applied note as synced at the server's revision, so that push will not
            // send it back.
            db.update("synchro_state", "INSERT OR REPLACE INTO synchro_state (type, item_id, state, server_id, revision) VALUES (?1, ?2, 1, ?3, ?4)",
                    new Object[]{type, id, uuid, revision});
            result.annotationsUpdated++;
        }
        // The counter is written only after every note has been applied, so a JSON error midway
        // repeats the pull from the old counter. When the answer has no updateCount, the previous
        // value is kept.
        library.preferences.putString("notesUpdateCount", Integer.toString(answer.optInt("updateCount", Integer.parseInt(since))));
    }
}
