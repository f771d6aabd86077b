package app.util;

import app.io.AppDirectories;

/** The folders the app keeps books in. */
public class FolderUtils {
    public static String getDefaultFolder() {
        return AppDirectories.INSTANCE.getBooksDir().getPath();
    }
}
