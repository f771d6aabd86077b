/*
 * Computes per-context settings. The notes path is the absolute path of a notes folder inside the
 * app's internal files directory, and auto-import is offered only while external storage reports
 * mounted.
 */
package app.appdata.config;

import app.formats.FormatSettings;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where the notes are kept, and the formats the app reads. */
public class AppConfig {
    public static final FormatSettings FORMAT_SETTINGS = new FormatSettings();

    public final String notesPath;

    public AppConfig(Context context) {
        this.notesPath = new File(context.getFilesDir(), "notes").getAbsolutePath();
    }

    public static boolean isAutoImportAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
