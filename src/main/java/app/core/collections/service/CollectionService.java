/*
 * Holds the CollectionDao it is given and defines no operations of its own.
 */
package app.core.collections.service;

import app.core.collections.dao.CollectionDao;

public class CollectionService {
    public final CollectionDao dao;

    public CollectionService(CollectionDao dao) {
        this.dao = dao;
    }
}
