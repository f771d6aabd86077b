/*
 * Reacts to a finished book deletion by first taking the library screen out of selection mode and
 * then reloading its fragment.
 */
package app.core.android.library.callbacks;

import app.functions.ResultCallback;
import app.library.task.DeleteRequest;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.LibraryActivity;

/** After a deletion, the library screen leaves the selection and reloads. */
public class StoreCallback implements ResultCallback<DeleteRequest<BookInfos>> {
    public final LibraryActivity activity;

    public StoreCallback(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(DeleteRequest<BookInfos> request) {
        // The delete request itself is never read; only the screen is updated.
        activity.refreshUIAndExitSelectionMode();
        activity.refreshFragment();
    }
}
