package app.model.data.library.dao;

import app.core.main.startup.database.AppDataStore;
import app.model.data.synchro.manager.SyncableManager;
import app.model.data.tags.dao.TagDao;
import app.model.data.tags.dao.TagLinkDao;

import lib.db.BaseDao;

/**
 * The notes, highlights and bookmarks of the library (table note).
 */
public class AnnotationDao extends BaseDao {
    public final ContentDao contentDao;
    public final TagDao tagDao;
    public final TagLinkDao tagLinkDao;
    public SyncableManager owner;
    public SyncableManager changeListener;

    public AnnotationDao(AppDataStore dataStore, ContentDao contentDao, TagDao tagDao, TagLinkDao tagLinkDao) {
        super(dataStore);
        this.contentDao = contentDao;
        this.tagDao = tagDao;
        this.tagLinkDao = tagLinkDao;
    }
}
