package app.core.main.licence.check;

import com.ixrovel.android.library.BookariApplication;

/** Checks the licence with the licensing server. */
public class LicenceChecker {
    /**
     * The application this checker works for.
     */
    public final BookariApplication application;

    public LicenceChecker(BookariApplication application) {
        this.application = application;
    }
}
