package app.util2;

import android.util.TimingLogger;

/** Times a task's steps, logging each lap's duration when it stops. */
public class Chrono extends TimingLogger {
    public Chrono(String tag, String label) {
        super(tag, label);
    }

    /**
     * Records the time elapsed since the previous split.
     */
    public void lap(String step) {
        addSplit(step);
    }

    /**
     * Logs only if the tag was loggable at VERBOSE when built; otherwise this does nothing.
     */
    public void stop() {
        dumpToLog();
    }
}
