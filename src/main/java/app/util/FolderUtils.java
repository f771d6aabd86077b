package app.util;

import app.io.AppDirectories;

/** The folders books are kept in. */
public class FolderUtils {
    /**
     * The path of the books directory from AppDirectories; this does not create the directory.
     */
    public static String getDefaultFolder() {
        return AppDirectories.INSTANCE.getBooksDir().getPath();
    }
}
