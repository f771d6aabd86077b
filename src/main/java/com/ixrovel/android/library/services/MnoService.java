package com.ixrovel.android.library.services;

import android.app.Service;

import com.ixrovel.android.library.BookariApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's services' base: tasks run one after the other off the main thread. */
public abstract class MnoService extends Service {
    /**
     * A single thread: tasks run one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public BookariApplication getBookariApplication() {
        return (BookariApplication) getApplication();
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    @Override
    public void onDestroy() {
        // Queued tasks still finish; new ones are rejected with RejectedExecutionException.
        executor.shutdown();
        super.onDestroy();
    }
}
