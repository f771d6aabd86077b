package app.util;

import app.io.AppDirectories;

/**
 * The folders the app keeps books in.
 */
public class FolderUtils {

    /** Where the app keeps the books it adds, as a path. */
    public static String getDefaultFolder() {
        return AppDirectories.INSTANCE.getBooksDir().getPath();
    }
}
