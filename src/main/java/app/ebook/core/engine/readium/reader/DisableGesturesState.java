package app.ebook.core.engine.readium.reader;

import java.util.Arrays;
import java.util.List;

/** The gestures a book turns off: page swipes, and page turns at all. */
public class DisableGesturesState {
    private final List<String> disabled;

    /**
     * Names are space-separated; an empty string gives one empty entry, so nothing is disabled.
     * Null throws.
     */
    public DisableGesturesState(String disabledGestures) {
        this.disabled = Arrays.asList(disabledGestures.trim().split("\\s+"));
    }

    public boolean isSwipeDisabled() {
        return disabled.contains("swipe");
    }

    public boolean isNavigationDisabled() {
        return disabled.contains("navigation");
    }
}
