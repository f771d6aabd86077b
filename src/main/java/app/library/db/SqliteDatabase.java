/*
 * Implements the library's Database interface on top of an Android SQLiteOpenHelper. Every query
 * and statement goes through bind, which maps each Java argument to the matching SQLite binding by
 * its runtime type. Reads use the readable database through a cursor factory, and writes compile a
 * statement on the writable one. Each method closes its cursor or statement with
 * try-with-resources.
 */
package app.library.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import lib.db.Database;
import lib.db.KeyHolder;
import lib.db.RowMapper;

/** The library's SQLite database, binding each value by its type. */
public class SqliteDatabase implements Database {
    public final SQLiteOpenHelper helper;

    public SqliteDatabase(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Arguments bind to ?1, ?2 and so on in array order; a null argument binds SQL NULL.
     */
    static void bind(SQLiteProgram program, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object value = args[i];
            int index = i + 1;
            if (value == null) {
                program.bindNull(index);
            } else if (value instanceof Boolean) {
                program.bindLong(index, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Float || value instanceof Double) {
                program.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                program.bindLong(index, ((Number) value).longValue());
            } else if (value instanceof byte[]) {
                program.bindBlob(index, (byte[]) value);
            } else {
                program.bindString(index, value.toString());
            }
        }
    }

    private Cursor rawQuery(String sql, Object[] args) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The factory binds the arguments into the compiled query before the cursor is made, so
        // selectionArgs is passed as null and the values need not be strings.
        return db.rawQueryWithFactory((database, driver, editTable, query) -> {
            bind(query, args);
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    @Override
    public <T> List<T> query(String sql, RowMapper<T> rowMapper, Object[] args) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                rows.add(rowMapper.mapRow(cursor));
            }
        }
        return rows;
    }

    @Override
    public <T> T queryForObject(String sql, RowMapper<T> rowMapper, Object[] args) {
        try (Cursor cursor = rawQuery(sql, args)) {
            return cursor.moveToFirst() ? rowMapper.mapRow(cursor) : null;
        }
    }

    public Integer queryInt(String sql, Object[] args) {
        try (Cursor cursor = rawQuery(sql, args)) {
            // Returns null both when there is no row and when the first column is NULL.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : null;
        }
    }

    public String queryString(String sql, Object[] args) {
        try (Cursor cursor = rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public long insert(String table, String sql, Object[] args) {
        try (SQLiteStatement statement = helper.getWritableDatabase().compileStatement(sql)) {
            bind(statement, args);
            // executeInsert gives the new row id, or -1 when the insert failed.
            return statement.executeInsert();
        }
    }

    @Override
    public void insert(String table, String sql, KeyHolder keyHolder, Object[] args) {
        long id = insert(table, sql, args);
        // The key is set only for a real row id; on -1 the holder is left unchanged.
        if (id != -1) {
            keyHolder.setKey(id);
        }
    }

    @Override
    public int update(String table, String sql, Object[] args) {
        try (SQLiteStatement statement = helper.getWritableDatabase().compileStatement(sql)) {
            bind(statement, args);
            // Returns the number of rows changed or deleted, so DELETE statements also go through
            // this method.
            return statement.executeUpdateDelete();
        }
    }
}
