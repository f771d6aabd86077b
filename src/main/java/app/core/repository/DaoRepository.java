package app.core.repository;

import lib.db.BaseDao;

/** A DAO's items as a document repository. */
public class DaoRepository<T> {
    public final BaseDao dao;

    /**
     * Wraps the given DAO, which is never replaced.
     */
    public DaoRepository(BaseDao dao) {
        this.dao = dao;
    }
}
