/*
 * Covers go under the cache dir, fixed at class load, which needs BookariApplication.instance set;
 * books under appPath, recomputed each call.
 */
package app.io;

import com.ixrovel.android.library.BookariApplication;

import java.io.File;

public class AppDirectories {
    public static final AppDirectories INSTANCE = new AppDirectories();
    public static final File coverCacheDir = new File(BookariApplication.instance.getCacheDir(), "covers");

    public File getBooksDir() {
        return new File(BookariApplication.instance.appPath, "books");
    }
}
