package app.core.main.api;

import com.ixrovel.android.library.BookariApplication;

/** What the app does with its servers' answers. */
public class ApiCallbacks {
    public final BookariApplication application;

    /**
     * Bound to the one application instance given here.
     */
    public ApiCallbacks(BookariApplication application) {
        this.application = application;
    }
}
