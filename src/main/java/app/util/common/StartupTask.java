package app.util.common;

import com.ixrovel.android.library.BookariApplication;

/** Prepares the library database's storage in the background at process start. */
public class StartupTask implements Runnable {
    public final BookariApplication application;

    public StartupTask(BookariApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // prepare() is synchronized and does nothing once the database directory is set, so a
        // repeat run changes nothing.
        application.storageManager.prepare();
    }
}
