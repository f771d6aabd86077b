package app.util.common;

import com.ixrovel.android.library.BookariApplication;

/**
 * Work of the process start that needs no screen: the storage the library database lives in is
 * prepared in the background while the first activity comes up.
 */
public class StartupTask implements Runnable {
    public final BookariApplication application;

    public StartupTask(BookariApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.storageManager.prepare();
    }
}
