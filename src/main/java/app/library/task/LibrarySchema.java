/*
 * Holds the CREATE TABLE statements for the library database as one constant array of SQL strings.
 * Documents, notes, tags, folders, collections, sync bookkeeping, accounts, stores and catalogs
 * each get a table, and link tables join them by id. Each statement uses IF NOT EXISTS, so running
 * the whole array on a database that already has these tables leaves them as they are.
 */
package app.library.task;

/** The library database's tables, as the DAOs store them. */
public final class LibrarySchema {
    /**
     * No foreign keys are declared, so the array order does not matter for creation. Link tables
     * such as document_metadata, tag_link and collection_item use composite primary keys, so the
     * same link cannot be stored twice. tag_link also has item_type, which TagsClickListener fills
     * with the book type id. document.folder is NOT NULL, and DataMigration prefixes relative
     * folders with the books directory. Unique columns such as tag.name, folder.path and
     * store.uuid reject duplicate values.
     */
    public static final String[] TABLES = {
        "CREATE TABLE IF NOT EXISTS document (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, size INTEGER, filename TEXT NOT NULL,"
                + " folder TEXT NOT NULL, publishing_date INTEGER, summary TEXT, nb_pages INTEGER, last_read_page INTEGER, last_ade_sync INTEGER,"
                + " protection INTEGER, md5 TEXT, uuid TEXT, revision INTEGER DEFAULT 0, expiration_date INTEGER, isbn TEXT, created INTEGER,"
                + " last_access INTEGER, last_edit INTEGER, state INTEGER DEFAULT 0, has_copyright INTEGER DEFAULT 0, recommendation TEXT,"
                + " drm INTEGER DEFAULT 0, reader_sdk INTEGER DEFAULT 0, download_from_bookstore_url TEXT, adept_id TEXT, ref_in_store TEXT,"
                + " file_identifier TEXT, file_metadata TEXT, returnable INTEGER DEFAULT 0, fulfillment_id TEXT, permissions TEXT,"
                + " fk_store_id INTEGER, drm_account TEXT, drm_vendor TEXT, drm_secondary_id TEXT)",
        "CREATE TABLE IF NOT EXISTS metadata (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, value TEXT)",
        "CREATE TABLE IF NOT EXISTS document_metadata (document_id INTEGER NOT NULL, metadata_id INTEGER NOT NULL,"
                + " PRIMARY KEY (document_id, metadata_id))",
        "CREATE TABLE IF NOT EXISTS content (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, data TEXT)",
        "CREATE TABLE IF NOT EXISTS note (id INTEGER PRIMARY KEY AUTOINCREMENT, document_id INTEGER, content_id INTEGER, type INTEGER,"
                + " position TEXT, text TEXT, created INTEGER, last_edit INTEGER, uuid TEXT, revision INTEGER DEFAULT 0, visible INTEGER DEFAULT 1)",
        "CREATE TABLE IF NOT EXISTS note_metadata (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, value TEXT)",
        "CREATE TABLE IF NOT EXISTS note_metadata_link (note_id INTEGER NOT NULL, metadata_id INTEGER NOT NULL,"
                + " PRIMARY KEY (note_id, metadata_id))",
        "CREATE TABLE IF NOT EXISTS tag (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE)",
        "CREATE TABLE IF NOT EXISTS tag_link (tag_id INTEGER NOT NULL, item_id INTEGER NOT NULL, item_type INTEGER NOT NULL,"
                + " PRIMARY KEY (tag_id, item_id, item_type))",
        "CREATE TABLE IF NOT EXISTS folder (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT NOT NULL UNIQUE)",
        "CREATE TABLE IF NOT EXISTS folder_item (folder_id INTEGER NOT NULL, path TEXT NOT NULL, last_modified INTEGER,"
                + " PRIMARY KEY (folder_id, path))",
        "CREATE TABLE IF NOT EXISTS collection (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, uuid TEXT)",
        "CREATE TABLE IF NOT EXISTS collection_item (collection_id INTEGER NOT NULL, item_id INTEGER NOT NULL, item_type INTEGER NOT NULL,"
                + " PRIMARY KEY (collection_id, item_id, item_type))",
        "CREATE TABLE IF NOT EXISTS synchro_state (type INTEGER NOT NULL, item_id INTEGER NOT NULL, state INTEGER NOT NULL,"
                + " server_id TEXT, revision INTEGER DEFAULT 0, PRIMARY KEY (type, item_id))",
        "CREATE TABLE IF NOT EXISTS synchro_deletion (type INTEGER NOT NULL, uuid TEXT NOT NULL, deleted INTEGER,"
                + " PRIMARY KEY (type, uuid))",
        "CREATE TABLE IF NOT EXISTS sync_account (id INTEGER PRIMARY KEY AUTOINCREMENT, account_uuid INTEGER, name TEXT, last_sync INTEGER)",
        "CREATE TABLE IF NOT EXISTS sync_state (account_id INTEGER NOT NULL, key TEXT NOT NULL, value TEXT,"
                + " PRIMARY KEY (account_id, key))",
        "CREATE TABLE IF NOT EXISTS sync_log (id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, type TEXT, message TEXT)",
        "CREATE TABLE IF NOT EXISTS progress (document_id INTEGER PRIMARY KEY, position TEXT, percent REAL, updated INTEGER)",
        "CREATE TABLE IF NOT EXISTS account (id INTEGER PRIMARY KEY AUTOINCREMENT, provider TEXT NOT NULL, name TEXT, data TEXT)",
        "CREATE TABLE IF NOT EXISTS cloud_token (account_uuid INTEGER PRIMARY KEY, account_name TEXT, key TEXT, expiration INTEGER)",
        "CREATE TABLE IF NOT EXISTS store (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT NOT NULL UNIQUE, name TEXT, url TEXT, logo TEXT, logo_dark_bg TEXT)",
        "CREATE TABLE IF NOT EXISTS store_drm_account (id INTEGER PRIMARY KEY AUTOINCREMENT, drm INTEGER, drm_vendor TEXT,"
                + " username TEXT, store_id INTEGER, drm_license_ids TEXT)",
        "CREATE TABLE IF NOT EXISTS opds_catalog (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT NOT NULL UNIQUE, title TEXT, url TEXT NOT NULL,"
                + " type TEXT NOT NULL, priority INTEGER DEFAULT 0, store_id INTEGER)",
    };

    /**
     * Private, so the class only serves as a holder for TABLES.
     */
    private LibrarySchema() {
    }
}
