/*
 * Maps books to the document table and its side tables through one shared row mapper that holds no
 * state. Reads select whole rows; insert writes a fixed subset of columns and stores the generated
 * id back on the book. delete and archive record deletions and sync states as the annotation table
 * does, and they also touch the book's file on disk: delete removes it on request, and archive
 * removes it once the book becomes REMOTE.
 */
package app.model.data.library.dao;

import app.core.main.startup.database.AppDataStore;
import app.model.data.synchro.manager.SyncableManager;
import app.model.data.tags.dao.TagDao;
import app.model.data.tags.dao.TagLinkDao;

import android.database.Cursor;
import android.util.Log;

import app.core.repository.QueuedRepository;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

import java.io.File;
import java.util.Collection;
import java.util.List;

import lib.db.BaseDao;
import lib.db.RowMapper;

/** The library's books (table document). */
public class BookDao extends BaseDao implements QueuedRepository<BookInfos> {
    public final TagDao tagDao;
    public final TagLinkDao tagLinkDao;
    public SyncableManager owner;
    public SyncableManager changeListener;
    private final RowMapper<BookInfos> rowMapper = new BookRowMapper();

    public BookDao(AppDataStore dataStore, TagDao tagDao, TagLinkDao tagLinkDao) {
        super(dataStore);
        this.tagDao = tagDao;
        this.tagLinkDao = tagLinkDao;
    }

    public List<BookInfos> findAll() {
        // Ordering by id gives the same order on every call.
        return database.query("SELECT * FROM document ORDER BY id", rowMapper, new Object[0]);
    }

    public BookInfos findByFile(File file) {
        // A book is matched by parent folder path and file name; a file with no parent passes
        // null, and '= NULL' matches no row in SQL, so nothing is found.
        return database.queryForObject("SELECT * FROM document WHERE folder = ?1 AND filename = ?2", rowMapper,
                new Object[]{file.getParent(), file.getName()});
    }

    public void insert(BookInfos book) {
        // The row id returned by the insert is narrowed to int and written to book.id; columns not
        // listed here keep their table defaults.
        book.id = (int) database.insert("document", "INSERT INTO document (title, size, filename, folder, summary, isbn, created, drm, reader_sdk, returnable, expiration_date)"
                        + " VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10, ?11)",
                new Object[]{book.title, book.size, book.fileName, book.folder, book.summary, book.isbn, book.created, book.drm, book.readerSdk, book.returnable, book.expirationDate});
    }

    public void updateLastAccess(BookInfos book) {
        // Writes only last_access; a null lastAccess clears the column.
        database.update("document", "UPDATE document SET last_access = ?1 WHERE id = ?2", new Object[]{book.lastAccess, book.id});
    }

    @Override
    public void delete(BookInfos book, boolean withFiles) {
        Object[] id = {book.id};
        Object[] item = {book.id, SynchroType.BOOK.id};
        // Order matters here: metadata is found through document_metadata, so it is deleted before
        // those join rows, and the document row goes last, after every row that refers to it by
        // id.
        database.update("metadata", "DELETE FROM metadata WHERE id IN (SELECT metadata_id FROM document_metadata WHERE document_id = ?1)", id);
        database.update("document_metadata", "DELETE FROM document_metadata WHERE document_id = ?1", id);
        database.update("tag_link", "DELETE FROM tag_link WHERE item_id = ?1 AND item_type = ?2", item);
        database.update("collection_item", "DELETE FROM collection_item WHERE item_id = ?1 AND item_type = ?2", item);
        database.update("synchro_state", "DELETE FROM synchro_state WHERE item_id = ?1 AND type = ?2", item);
        database.update("progress", "DELETE FROM progress WHERE document_id = ?1", id);
        database.update("document", "DELETE FROM document WHERE id = ?1", id);
        // Only books that were synced and carry a uuid leave a deletion record, stamped with the
        // current time in milliseconds.
        if (book.getSynchroState() != SynchroState.LOCAL && book.uuid != null) {
            database.insert("synchro_deletion", "INSERT OR REPLACE INTO synchro_deletion (type, uuid, deleted) VALUES (?1, ?2, ?3)",
                    new Object[]{SynchroType.BOOK.id, book.uuid, System.currentTimeMillis()});
        }
        File file = book.getFile();
        // The file is touched only when withFiles is set; a failed delete is logged, not thrown,
        // so the database removal stands.
        if (withFiles && file.exists() && !file.delete()) {
            Log.w("BookDao", "Not deleted: " + file);
        }
    }

    @Override
    public void archive(Collection<BookInfos> books) {
        for (BookInfos book : books) {
            // A LOCAL book becomes PENDING_SYNC and keeps its file, while a PENDING_SYNC or REMOTE
            // book becomes REMOTE and its file is deleted.
            SynchroState state = book.getSynchroState() == SynchroState.LOCAL ? SynchroState.PENDING_SYNC : SynchroState.REMOTE;
            database.update("synchro_state", "INSERT OR REPLACE INTO synchro_state (type, item_id, state) SELECT ?1, id, ?2 FROM document WHERE id = ?3",
                    new Object[]{SynchroType.BOOK.id, state.id, book.id});
            book.synchroState = state;
            File file = book.getFile();
            if (state == SynchroState.REMOTE && file.exists() && !file.delete()) {
                Log.w("BookDao", "Not archived: " + file);
            }
        }
    }

    public RowMapper<BookInfos> getRowMapper() {
        return rowMapper;
    }

    /**
     * Reads columns by name, so a query that omits a column leaves that field null or 0 instead of
     * failing.
     */
    static class BookRowMapper implements RowMapper<BookInfos> {
        private static String text(Cursor c, String column) {
            // getColumnIndex returns -1 for an absent column; that case and SQL NULL both give
            // null.
            int index = c.getColumnIndex(column);
            return index < 0 || c.isNull(index) ? null : c.getString(index);
        }

        private static Long number(Cursor c, String column) {
            int index = c.getColumnIndex(column);
            return index < 0 || c.isNull(index) ? null : c.getLong(index);
        }

        private static int integer(Cursor c, String column) {
            // Absent or NULL becomes 0; a NULL nb_pages, for example, maps to 0 pages.
            Long value = number(c, column);
            return value != null ? value.intValue() : 0;
        }

        @Override
        public BookInfos mapRow(Cursor c) {
            BookInfos book = new BookInfos();
            book.id = integer(c, "id");
            book.title = text(c, "title");
            Long size = number(c, "size");
            // size and created are never left null: a missing value becomes 0.
            book.size = size != null ? size : 0;
            book.fileName = text(c, "filename");
            book.folder = text(c, "folder");
            book.publishingDate = number(c, "publishing_date");
            book.summary = text(c, "summary");
            book.nbPages = integer(c, "nb_pages");
            book.lastReadPage = integer(c, "last_read_page");
            book.lastAdeSync = number(c, "last_ade_sync");
            book.protection = integer(c, "protection");
            book.md5 = text(c, "md5");
            book.uuid = text(c, "uuid");
            book.revision = integer(c, "revision");
            book.expirationDate = number(c, "expiration_date");
            book.isbn = text(c, "isbn");
            Long created = number(c, "created");
            book.created = created != null ? created : 0;
            book.lastAccess = number(c, "last_access");
            book.lastEdit = number(c, "last_edit");
            book.state = integer(c, "state");
            // Flags are true for any nonzero value; has_copyright 2, for example, gives true.
            book.hasCopyright = integer(c, "has_copyright") != 0;
            book.recommendation = text(c, "recommendation");
            book.drm = integer(c, "drm");
            book.readerSdk = integer(c, "reader_sdk");
            book.downloadFromBookstoreUrl = text(c, "download_from_bookstore_url");
            book.adeptId = text(c, "adept_id");
            book.refInStore = text(c, "ref_in_store");
            book.fileIdentifier = text(c, "file_identifier");
            book.fileMetadata = text(c, "file_metadata");
            book.returnable = integer(c, "returnable") != 0;
            book.fulfillmentId = text(c, "fulfillment_id");
            book.permissions = text(c, "permissions");
            Long storeId = number(c, "fk_store_id");
            // Unlike id, storeId stays null when fk_store_id is absent; a present value is
            // narrowed from long to int.
            book.storeId = storeId != null ? storeId.intValue() : null;
            book.drmAccount = text(c, "drm_account");
            book.drmVendor = text(c, "drm_vendor");
            book.drmSecondaryId = text(c, "drm_secondary_id");
            return book;
        }
    }

    @Override
    public void update(BookInfos book) {
        // Only the title, location, size and expiration date are written; other fields changed on
        // the object are not saved here.
        database.update("document", "UPDATE document SET title = ?1, folder = ?2, filename = ?3, size = ?4, expiration_date = ?5 WHERE id = ?6",
                new Object[]{book.title, book.folder, book.fileName, book.size, book.expirationDate, book.id});
    }

    @Override
    public SynchroState getSynchroState(BookInfos book) {
        // A book with no synchro_state row is LOCAL.
        Integer state = database.queryForObject("SELECT state FROM synchro_state WHERE type = ?1 AND item_id = ?2", c -> c.getInt(0),
                new Object[]{SynchroType.BOOK.id, book.id});
        return state != null ? SynchroState.fromId(state) : SynchroState.LOCAL;
    }
}
