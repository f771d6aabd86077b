package app.reader.readium;

/** Runs what the swipe screenshot's animation was to do at its end, if anything. */
public class EndActionRunnable implements Runnable {
    public final Runnable endAction;

    public EndActionRunnable(Runnable endAction) {
        this.endAction = endAction;
    }

    @Override
    public void run() {
        if (endAction != null) {
            endAction.run();
        }
    }
}
