package app.legacy;

import com.ixrovel.android.library.BookariApplication;

/**
 * Clears what earlier runs left behind when the library database is created anew: the stand-in
 * database an earlier failed open fell back to.
 */
public class LegacySupport {
    public static void initialize(BookariApplication application) {
        application.deleteDatabase("assimil-zh_CN-en_UK.db.dummy");
    }
}
