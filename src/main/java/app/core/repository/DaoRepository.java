package app.core.repository;

import lib.db.BaseDao;

/** The items of a DAO, as a repository of documents. */
public class DaoRepository<T> {
    public final BaseDao dao;

    public DaoRepository(BaseDao dao) {
        this.dao = dao;
    }
}
