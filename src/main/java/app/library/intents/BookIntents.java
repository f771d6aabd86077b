/*
 * Builds the intent that opens the library screen, tags it with the calling screen type and
 * optionally clears the activities above it.
 */
package app.library.intents;

import android.app.Activity;
import android.content.Intent;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.android.library.activities.MnoActivityType;

/** Intents from a book to the library. */
public class BookIntents {
    public static Intent createLibraryIntent(Activity activity, BookInfos book, MnoActivityType type, String filter, Runnable afterStart, boolean clearTop) {
        // afterStart is posted to the calling activity's window, so it runs later on that window's
        // UI thread rather than inside this call.
        if (afterStart != null) {
            activity.getWindow().getDecorView().post(afterStart);
        }
        return new Intent(activity, LibraryActivity.class).putExtra("FROM", type.name()).addFlags(clearTop ? Intent.FLAG_ACTIVITY_CLEAR_TOP : 0);
    }
}
