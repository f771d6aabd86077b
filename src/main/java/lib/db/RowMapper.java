package lib.db;

import android.database.Cursor;

/** Makes one object from the cursor's row. */
public interface RowMapper<T> {
    /**
     * Called for the cursor's current row.
     */
    T mapRow(Cursor cursor);
}
