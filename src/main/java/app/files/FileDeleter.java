package app.files;

import java.io.File;

/**
 * Deletes files and folders with what they hold.
 */
public class FileDeleter {

    /** Deletes the file, or the folder and its content; true when nothing is left of it. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
