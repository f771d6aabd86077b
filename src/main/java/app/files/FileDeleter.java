/*
 * Deletes a file or folder depth-first, children before the folder; returns true also when the
 * path was already gone.
 */
package app.files;

import java.io.File;

/** Deletes files and folders with their content. */
public class FileDeleter {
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
