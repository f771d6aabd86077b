/*
 * Groups the state DAO and the deletion DAO for one item kind; both are given at construction, and
 * each carries its own SynchroType.
 */
package app.model.data.synchro.manager;

import app.model.data.synchro.dao.SynchroDeletionDao;
import app.model.data.synchro.dao.SynchroStateDao;

/** One item kind's cloud state and pending deletions. */
public class SynchroInfoManager<T> {
    public final SynchroStateDao stateDao;
    public final SynchroDeletionDao deletionDao;

    public SynchroInfoManager(SynchroStateDao stateDao, SynchroDeletionDao deletionDao) {
        this.stateDao = stateDao;
        this.deletionDao = deletionDao;
    }
}
