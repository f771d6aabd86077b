package lib.db;

import android.database.Cursor;

/** Makes one object from the row a cursor is on. */
public interface RowMapper<T> {
    T mapRow(Cursor cursor);
}
