package app.core.main.api;

import com.ixrovel.android.library.BookariApplication;

/** What the app does with the answers of its servers. */
public class ApiCallbacks {
    public final BookariApplication application;

    public ApiCallbacks(BookariApplication application) {
        this.application = application;
    }
}
