/*
 * Shows a long toast with a fixed message each time it runs; getting it onto the main thread is up
 * to the caller.
 */
package app.library.task;

import android.content.Context;
import android.widget.Toast;

/** Shows a toast, on the thread it runs on. */
public class ShowMessageRunnable implements Runnable {
    public final Context context;
    public final String message;

    public ShowMessageRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
