/*
 * Stores OPDS catalogs in opds_catalog and maps each row to an OpdsCatalog. Every query selects
 * the same seven columns, so one mapper reads them by position. The type is stored as the OpdsType
 * enum name and read back with valueOf. save inserts a catalog and writes the new row id back into
 * it.
 */
package app.opds;

import app.catalog.store.model.sources.CatalogSource;
import app.core.main.startup.database.AppDataStore;
import app.core.model.opds.OpdsCatalog;

import android.database.Cursor;

import com.ixrovel.opds.model.OpdsType;

import java.util.List;

import lib.db.BaseDao;

/** The kept OPDS catalogs and featured galleries (table opds_catalog), with type and priority. */
public class OpdsCatalogs extends BaseDao {
    /**
     * This column order fixes the indexes mapRow reads: 0 id, 1 uuid, 2 title, 3 url, 4 type, 5
     * priority, 6 store_id.
     */
    private static final String COLUMNS = "SELECT id, uuid, title, url, type, priority, store_id FROM opds_catalog";

    public OpdsCatalogs(AppDataStore dataStore) {
        super(dataStore);
    }

    /**
     * With byPriority, higher priority comes first and id breaks ties; otherwise rows come in id
     * order. Only rows of the given type are returned.
     */
    public List<OpdsCatalog> getCatalogs(boolean byPriority, OpdsType type) {
        String order = byPriority ? " ORDER BY priority DESC, id" : " ORDER BY id";
        return database.query(COLUMNS + " WHERE type = ?1" + order, OpdsCatalogs::mapRow, new Object[]{type.name()});
    }

    public CatalogSource findSource(String uuid) {
        return database.queryForObject(COLUMNS + " WHERE uuid = ?1", OpdsCatalogs::mapRow, new Object[]{uuid});
    }

    /**
     * If several rows share the URL, ORDER BY id with LIMIT 1 returns the lowest id.
     */
    public OpdsCatalog findByUrl(String url) {
        return database.queryForObject(COLUMNS + " WHERE url = ?1 ORDER BY id LIMIT 1", OpdsCatalogs::mapRow, new Object[]{url});
    }

    /**
     * IS, unlike =, lets a null storeId match rows whose store_id is NULL.
     */
    public OpdsCatalog find(Integer storeId, String url, OpdsType type) {
        return database.queryForObject(COLUMNS + " WHERE store_id IS ?1 AND url = ?2 AND type = ?3", OpdsCatalogs::mapRow, new Object[]{storeId, url, type.name()});
    }

    public void save(OpdsCatalog catalog) {
        catalog.id = (int) database.insert("opds_catalog", "INSERT INTO opds_catalog (uuid, title, url, type, priority, store_id) VALUES (?1, ?2, ?3, ?4, ?5, ?6)",
                new Object[]{catalog.uuid, catalog.title, catalog.url, catalog.type.name(), catalog.priority, catalog.storeId});
    }

    /**
     * store_id is checked with isNull, so a NULL column stays a null Integer instead of becoming a
     * number.
     */
    private static OpdsCatalog mapRow(Cursor c) {
        OpdsCatalog catalog = new OpdsCatalog(c.getString(2), c.getString(3));
        catalog.id = c.getInt(0);
        catalog.uuid = c.getString(1);
        catalog.type = OpdsType.valueOf(c.getString(4));
        catalog.priority = c.getInt(5);
        catalog.storeId = c.isNull(6) ? null : c.getInt(6);
        return catalog;
    }
}
