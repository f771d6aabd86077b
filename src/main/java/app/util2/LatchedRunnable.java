package app.util2;

import java.util.concurrent.CountDownLatch;

/** Runs a task, then releases the latch's waiters, even when the task throws. */
public class LatchedRunnable implements Runnable {
    public final Runnable runnable;
    public final CountDownLatch latch;

    public LatchedRunnable(Runnable runnable, CountDownLatch latch) {
        this.runnable = runnable;
        this.latch = latch;
    }

    @Override
    public void run() {
        // The finally block counts down even if the task throws, so waiters never hang. The
        // exception still propagates.
        try {
            runnable.run();
        } finally {
            latch.countDown();
        }
    }
}
