package app.model.data.tags.dao;

import app.core.main.startup.database.AppDataStore;

import lib.db.BaseDao;

/**
 * Which tag is on which book or note (table tag_link).
 */
public class TagLinkDao extends BaseDao {
    public final TagDao tagDao;

    public TagLinkDao(AppDataStore dataStore, TagDao tagDao) {
        super(dataStore);
        this.tagDao = tagDao;
    }
}
