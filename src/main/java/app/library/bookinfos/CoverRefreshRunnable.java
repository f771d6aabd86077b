/*
 * Redraws the details page by calling refreshDisplay on the controller's activity, which must be a
 * DocumentInfosActivity or the cast throws; CoverConsumer posts it.
 */
package app.library.bookinfos;

import com.ixrovel.android.library.activities.DocumentInfosActivity;

/** Shows the details page again with the new cover. */
public class CoverRefreshRunnable implements Runnable {
    public final BookInfosController controller;

    public CoverRefreshRunnable(BookInfosController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ((DocumentInfosActivity<?, ?, ?>) controller.activity).refreshDisplay();
    }
}
