/*
 * Holds process-wide values: the app name, read into a static field whenever an instance is made,
 * and a storage root that initialize takes from the application's path if nothing set it before.
 */
package app.util;

import app.engine.core.data.books.CurrentBook;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.File;

/** Values fixed for the process once the application is set up. */
public class AppConstants {
    public static final String logPrefix = "Bookari";

    /**
     * Not assigned in this class, so getInstance returns null until some other code sets it.
     */
    public static AppConstants instance;
    public static String appName;

    public final BookariApplication application;
    public File storageRoot;
    public CurrentBook currentBook;

    public AppConstants(BookariApplication application) {
        this.application = application;
        appName = application.getString(R.string.app_name);
    }

    public static AppConstants getInstance() {
        return instance;
    }

    public synchronized void initialize() {
        // Fills only an unset root, so a root set earlier survives repeated calls; synchronized
        // keeps concurrent callers from racing.
        if (storageRoot == null) {
            storageRoot = application.appPath;
        }
    }
}
