package app.core.collections.service;

import app.core.collections.dao.CollectionDao;

/** The user's collections of books. */
public class CollectionService {
    public final CollectionDao dao;

    public CollectionService(CollectionDao dao) {
        this.dao = dao;
    }
}
