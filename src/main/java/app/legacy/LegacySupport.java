package app.legacy;

import com.ixrovel.android.library.BookariApplication;

/** Deletes the stand-in database of an earlier failed open when the library database is made anew. */
public class LegacySupport {
    public static void initialize(BookariApplication application) {
        // Deleting a database that does not exist just returns false.
        application.deleteDatabase("assimil-zh_CN-en_UK.db.dummy");
    }
}
