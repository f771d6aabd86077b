/*
 * The public Downloads and Documents folders, resolved once when the class loads; Arrays.asList
 * makes the list fixed-size.
 */
package app.jobs.folders;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The import folders until the user chooses others. */
public class FolderDefaults {
    public static final List<File> defaults = Arrays.asList(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS));
}
