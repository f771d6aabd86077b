/*
 * Reads and writes each item's sync state for one SynchroType in the shared synchro_state table,
 * keyed by the type's id and the item id. States are stored as their numeric id and turned back
 * into values with SynchroState.fromId.
 */
package app.model.data.synchro.dao;

import app.core.main.startup.database.AppDataStore;

import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

import java.util.HashMap;
import java.util.Map;

import lib.db.BaseDao;

/** Each item's cloud state, for one kind (table synchro_state). */
public class SynchroStateDao extends BaseDao {
    public final SynchroType type;

    public SynchroStateDao(AppDataStore dataStore, SynchroType type) {
        super(dataStore);
        this.type = type;
    }

    /**
     * Maps item id to state for this type only; the map is empty if no rows are stored.
     */
    public Map<Integer, SynchroState> findStates() {
        Map<Integer, SynchroState> states = new HashMap<>();
        for (int[] row : database.query("SELECT item_id, state FROM synchro_state WHERE type = ?1", c -> new int[]{c.getInt(0), c.getInt(1)},
                new Object[]{type.id})) {
            states.put(row[0], SynchroState.fromId(row[1]));
        }
        return states;
    }

    /**
     * INSERT OR REPLACE overwrites a conflicting row, so the last state written for an item is the
     * one that stays.
     */
    public void setState(int itemId, SynchroState state) {
        database.update("synchro_state", "INSERT OR REPLACE INTO synchro_state (type, item_id, state) VALUES (?1, ?2, ?3)",
                new Object[]{type.id, itemId, state.id});
    }
}
