/*
 * Saves OPDS catalogs through the catalog store, giving each one a fresh random UUID first.
 */
package core.opds.repository;

import app.core.model.opds.OpdsCatalog;
import app.opds.OpdsCatalogs;

import java.util.UUID;

/** Keeps a store's OPDS catalogs. */
public class OpdsRepository {
    public final OpdsCatalogs opdsDao;

    public OpdsRepository(OpdsCatalogs opdsDao) {
        this.opdsDao = opdsDao;
    }

    public void save(OpdsCatalog catalog) {
        // Overwrites any uuid the catalog already had, so saving the same catalog twice gives two
        // different ids.
        catalog.uuid = UUID.randomUUID().toString();
        opdsDao.save(catalog);
    }
}
