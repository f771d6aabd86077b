/*
 * Links a tag id to an item id of a given item type in tag_link.
 */
package app.model.data.tags.dao;

import app.core.main.startup.database.AppDataStore;

import lib.db.BaseDao;

/** Which tag is on which book or note (table tag_link). */
public class TagLinkDao extends BaseDao {
    public final TagDao tagDao;

    public TagLinkDao(AppDataStore dataStore, TagDao tagDao) {
        super(dataStore);
        this.tagDao = tagDao;
    }

    /**
     * INSERT OR IGNORE skips a row that breaks a table constraint, so a rejected duplicate link is
     * not an error.
     */
    public void link(int tagId, int itemId, int itemType) {
        database.insert("tag_link", "INSERT OR IGNORE INTO tag_link (tag_id, item_id, item_type) VALUES (?1, ?2, ?3)",
                new Object[]{tagId, itemId, itemType});
    }
}
