package app.io;

import com.ixrovel.android.library.BookariApplication;

import java.io.File;

/**
 * The folders of the app's files.
 */
public class AppDirectories {
    public static final AppDirectories INSTANCE = new AppDirectories();
    /** Where the covers scaled for lists and notifications are cached, under the book file's path. */
    public static final File coverCacheDir = new File(BookariApplication.instance.getCacheDir(), "covers");

    /** Where the books the app downloads or copies are kept. */
    public File getBooksDir() {
        return new File(BookariApplication.instance.appPath, "books");
    }
}
