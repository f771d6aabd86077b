package app.util;

import app.engine.core.data.books.CurrentBook;

import com.ixrovel.android.library.BookariApplication;

import java.io.File;

/** Values fixed for the whole process once the application is set up. */
public class AppConstants {
    public static final String logPrefix = "Bookari";

    public static AppConstants instance;

    public final BookariApplication application;
    public File storageRoot;
    public CurrentBook currentBook;

    public AppConstants(BookariApplication application) {
        this.application = application;
    }

    public static AppConstants getInstance() {
        return instance;
    }

    public synchronized void initialize() {
        if (storageRoot == null) {
            storageRoot = application.appPath;
        }
    }
}
