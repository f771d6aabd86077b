/*
 * Picks a free file path in the download folder, creating the folder when needed.
 */
package app.library.task;

import java.io.File;

/** The folder downloaded books go in. */
public class BookDirectory {
    public final File folder;

    public BookDirectory(File folder) {
        this.folder = folder;
    }

    public String getTargetPath(String fileName) {
        // Returns null for a null name or when the folder is missing and cannot be created.
        if (fileName == null || !(folder.isDirectory() || folder.mkdirs())) {
            return null;
        }
        File target = new File(folder, fileName);
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        String extension = dot > 0 ? fileName.substring(dot) : "";
        // Adds a counter before the extension until the name is free, e.g. book.epub, then book
        // (1).epub; a name such as .epub, whose only dot comes first, gets the counter at its end.
        for (int i = 1; target.exists(); i++) {
            target = new File(folder, base + " (" + i + ")" + extension);
        }
        return target.getAbsolutePath();
    }
}
