package app.reader.readium;

/** Runs the swipe screenshot animation's end action, if any. */
public class EndActionRunnable implements Runnable {
    public final Runnable endAction;

    public EndActionRunnable(Runnable endAction) {
        this.endAction = endAction;
    }

    @Override
    public void run() {
        // A null end action is allowed, and then the animation just ends.
        if (endAction != null) {
            endAction.run();
        }
    }
}
