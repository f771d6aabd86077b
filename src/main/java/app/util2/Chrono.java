package app.util2;

import android.util.TimingLogger;

/**
 * Times the steps of a task: each lap is logged with its duration when the chrono stops (at verbose
 * level under the given tag).
 */
public class Chrono extends TimingLogger {
    public Chrono(String tag, String label) {
        super(tag, label);
    }

    public void lap(String step) {
        addSplit(step);
    }

    public void stop() {
        dumpToLog();
    }
}
