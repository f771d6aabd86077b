package app.model.data.synchro.manager;

import app.model.data.synchro.dao.SynchroDeletionDao;
import app.model.data.synchro.dao.SynchroStateDao;

/** The cloud state and the pending deletions of one kind of item. */
public class SynchroInfoManager<T> {
    public final SynchroStateDao stateDao;
    public final SynchroDeletionDao deletionDao;

    public SynchroInfoManager(SynchroStateDao stateDao, SynchroDeletionDao deletionDao) {
        this.stateDao = stateDao;
        this.deletionDao = deletionDao;
    }
}
