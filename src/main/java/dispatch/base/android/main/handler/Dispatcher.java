/*
 * Posts tasks to a Handler on the main looper. Tasks run later on the main thread in posting
 * order, even when posted from the main thread itself.
 */
package dispatch.base.android.main.handler;

import android.os.Handler;
import android.os.Looper;

/** Hands work to the main thread. */
public class Dispatcher {
    private static final Dispatcher instance = new Dispatcher();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static Dispatcher getInstance() {
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
