/*
 * Shows a message as a long toast in the notifier's context; run it on the main thread, since
 * Toast needs a looper.
 */
package app.core.main.cloud.sync;

import android.widget.Toast;

public class ShowMessageTask implements Runnable {
    public final NotifierBase notifier;
    public final String message;

    public ShowMessageTask(NotifierBase notifier, String message) {
        this.notifier = notifier;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(notifier.context, message, Toast.LENGTH_LONG).show();
    }
}
