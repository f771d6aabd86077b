/*
 * Wraps a SQLite helper around the inapp table, with rows looked up by product id. save inserts
 * with CONFLICT_REPLACE, so a row that hits a constraint replaces the conflicting one. remove
 * deletes the id's rows, and isPurchased reports whether any row exists.
 */
package app.billing;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** In-app purchases as the store last confirmed them (table inapp). */
public class InAppDatabase {
    public final SQLiteOpenHelper helper;

    public InAppDatabase(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public boolean isPurchased(String productId) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT 1 FROM inapp WHERE product_id = ?", new String[]{productId})) {
            // moveToFirst is true only when at least one row matched. The column's value is
            // ignored, and try-with-resources closes the cursor on every path.
            return cursor.moveToFirst();
        }
    }

    public void save(String productId, long purchaseTime, String checksum) {
        ContentValues row = new ContentValues();
        row.put("product_id", productId);
        row.put("purchase_time", purchaseTime);
        row.put("checksum", checksum);
        helper.getWritableDatabase().insertWithOnConflict("inapp", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void remove(String productId) {
        helper.getWritableDatabase().delete("inapp", "product_id = ?", new String[]{productId});
    }
}
