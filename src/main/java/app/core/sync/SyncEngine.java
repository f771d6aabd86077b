/*
 * Runs one two-way book sync with the cloud account. It first pushes local documents that have no
 * synchro_state row, or whose revision is above the stored one, together with the queued
 * deletions. It then pulls the books changed since the stored update count and applies them to the
 * document table. Every step works directly on the database reached through the book DAO, keyed by
 * the book state type's id. The volatile cancel flag is checked between phases and in the pull
 * loop, and any early exit returns the SyncResult filled so far. The answer helper turns each
 * reply into JSON or reports its error.
 */
package app.core.sync;

import app.cloud.sync.model.CloudToken;
import app.cloud.sync.TokenRequest;
import app.core.cloudservice.manager.CloudComponent;
import app.core.main.storage.prefs.AppPreferencesStore;
import app.library.task.LibDataManager;
import app.startup.ActivationState;

import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.cloud.services.DialogLifecyle;
import com.ixrovel.cloud.services.SyncNotification;
import com.ixrovel.sync.CloudAPIError;
import com.ixrovel.sync.NoTokenException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import lib.db.Database;

/** Syncs the library's books with the cloud account. */
public class SyncEngine {
    public final LibDataManager library;
    public final ActivationState activation;
    public final ExecutorService transfers;
    public final CloudComponent cloud;
    public final AppPreferencesStore preferences;
    public final CloudObjects objects;
    public final File storageRoot;
    /**
     * Written only by cancel, possibly from another thread; volatile so that the running sync sees
     * it at its next check. Nothing in this class clears it, so after cancel every later
     * synchronize call on this engine also stops at its first check.
     */
    private volatile boolean cancelled;

    public SyncEngine(LibDataManager library, ActivationState activation, ExecutorService transfers, CloudComponent cloud,
                      AppPreferencesStore preferences, CloudObjects objects, File storageRoot) {
        this.library = library;
        this.activation = activation;
        this.transfers = transfers;
        this.cloud = cloud;
        this.preferences = preferences;
        this.objects = objects;
        this.storageRoot = storageRoot;
    }

    public void cancel() {
        cancelled = true;
    }

    public SyncResult synchronize(BackgroundSyncService.SyncNotifier notifier, boolean fromUser) throws NoTokenException, JSONException {
        SyncResult result = new SyncResult();
        int accountUuid = library.cloudSyncManager.getSubscription().getAccountUuid();
        CloudToken token = library.cloudSyncManager.fetchToken(accountUuid, new TokenRequest(accountUuid, library.cloudSyncManager));
        // Without a token nothing is sent and the returned result counts zero books.
        if (token == null) {
            return result;
        }
        notifier.notifyProgress(SyncNotification.START, 0f);
        Database db = objects.bookDao.database;
        int type = objects.bookStates.type.id;

        JSONArray changed = new JSONArray();
        // The LEFT JOIN leaves s.item_id null for documents never synced, and the revision test
        // catches documents edited since their last push. Each row holds id, uuid, title,
        // filename, size and revision, in that order.
        List<Object[]> rows = db.query("SELECT d.id, d.uuid, d.title, d.filename, d.size, d.revision FROM document d"
                        + " LEFT JOIN synchro_state s ON s.type = ?1 AND s.item_id = d.id WHERE s.item_id IS NULL OR d.revision > s.revision",
                c -> new Object[]{c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4), c.getInt(5)}, new Object[]{type});
        for (Object[] row : rows) {
            String uuid = (String) row[1];
            // The server and the later synchro_state rows identify books by uuid, so a document
            // lacking one gets a random uuid stored before it is sent.
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                db.update("document", "UPDATE document SET uuid = ?1 WHERE id = ?2", new Object[]{uuid, row[0]});
            }
            changed.put(new JSONObject().put("uuid", uuid).put("title", row[2]).put("fileName", row[3]).put("size", row[4]).put("revision", row[5]));
        }
        JSONArray deleted = new JSONArray();
        for (String uuid : db.<String>query("SELECT uuid FROM synchro_deletion WHERE type = ?1", c -> c.getString(0), new Object[]{type})) {
            deleted.put(uuid);
        }
        if (cancelled) {
            return result;
        }
        // The push is skipped when there is nothing to send.
        if (changed.length() > 0 || deleted.length() > 0) {
            JSONObject answer = answer(notifier, cloud.post(accountUuid, "sync/books", new JSONObject().put("books", changed).put("deleted", deleted).toString()));
            // A null answer (no body, or an error reply) leaves states and the deletion queue as
            // they were, so the same changes are sent again on the next run.
            if (answer == null) {
                return result;
            }
            for (Object[] row : rows) {
                // Marks each pushed document with state 2, copying its uuid and revision from the
                // document table at this moment.
                db.update("synchro_state", "INSERT OR REPLACE INTO synchro_state (type, item_id, state, server_id, revision)"
                        + " SELECT ?1, id, 2, uuid, revision FROM document WHERE id = ?2", new Object[]{type, row[0]});
            }
            db.update("synchro_deletion", "DELETE FROM synchro_deletion WHERE type = ?1", new Object[]{type});
        }
        notifier.notifyProgress(SyncNotification.UPDATE, 0.5f);
        if (cancelled) {
            return result;
        }

        int since = library.cloudSyncManager.getSyncLastUpdateCount();
        // A stored count of Integer.MAX_VALUE is sent as 0, which asks the server for the full
        // list from the start.
        JSONObject answer = answer(notifier, cloud.get(accountUuid, "sync/books?since=" + (since == Integer.MAX_VALUE ? 0 : since)));
        if (answer == null) {
            return result;
        }
        String folder = library.cloudSyncManager.getSyncFolder();
        JSONArray books = answer.optJSONArray("books");
        // A reply without a books array skips the loop. Cancel stops the loop between books.
        for (int i = 0; books != null && i < books.length() && !cancelled; i++) {
            JSONObject book = books.getJSONObject(i);
            String uuid = book.getString("uuid");
            Integer id = db.queryForObject("SELECT id FROM document WHERE uuid = ?1", c -> c.getInt(0), new Object[]{uuid});
            // For a deleted book, its notes, its state row and then the document itself are
            // removed. The book counts as updated only if a local copy existed.
            if (book.optBoolean("deleted")) {
                if (id != null) {
                    db.update("note", "DELETE FROM note WHERE document_id = ?1", new Object[]{id});
                    db.update("synchro_state", "DELETE FROM synchro_state WHERE type = ?1 AND item_id = ?2", new Object[]{type, id});
                    db.update("document", "DELETE FROM document WHERE id = ?1", new Object[]{id});
                    result.booksUpdated++;
                }
                continue;
            }
            int revision = book.optInt("revision");
            // An unknown uuid inserts a new document in the sync folder. A known one is updated
            // only if the server revision is higher: local 5 with server 5 updates 0 rows and the
            // book is skipped uncounted, while server 6 updates it.
            if (id == null) {
                id = (int) db.insert("document", "INSERT INTO document (uuid, title, filename, folder, size, revision, created) VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7)",
                        new Object[]{uuid, book.optString("title"), book.getString("fileName"), folder, book.optLong("size"), revision, System.currentTimeMillis()});
            } else if (db.update("document", "UPDATE document SET title = ?1, revision = ?2 WHERE id = ?3 AND revision < ?2",
                    new Object[]{book.optString("title"), revision, id}) == 0) {
                continue;
            }
            // COALESCE keeps the state a row already had, and gives new rows state 1, while server
            // id and revision are refreshed.
            db.update("synchro_state", "INSERT OR REPLACE INTO synchro_state (type, item_id, state, server_id, revision)"
                    + " VALUES (?1, ?2, COALESCE((SELECT state FROM synchro_state WHERE type = ?1 AND item_id = ?2), 1), ?3, ?4)",
                    new Object[]{type, id, uuid, revision});
            result.booksUpdated++;
        }
        // When the reply has no updateCount, the count sent in the request is stored again.
        library.cloudSyncManager.dao.saveLastUpdateCount(answer.optInt("updateCount", since));
        library.cloudSyncManager.saveLastSyncDate(System.currentTimeMillis());
        return result;
    }

    /**
     * Returns the parsed reply, or null after telling the notifier why. A null body sends the
     * ERROR notification. A reply with an "error" field is mapped to a CloudAPIError and reported
     * through reportQuotaError, using the server's message or, without one, the error's name, with
     * a KEEP dialog lifecycle.
     */
    private static JSONObject answer(BackgroundSyncService.SyncNotifier notifier, String body) throws JSONException {
        if (body == null) {
            notifier.sendNotification(SyncNotification.ERROR);
            return null;
        }
        JSONObject json = new JSONObject(body);
        if (json.has("error")) {
            CloudAPIError apiError = CloudAPIError.fromName(json.getString("error"));
            String message = json.optString("message", apiError.name());
            notifier.reportQuotaError(new SyncError(apiError, message, DialogLifecyle.KEEP), message);
            return null;
        }
        return json;
    }
}
