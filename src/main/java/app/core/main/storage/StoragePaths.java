/*
 * Gives absolute paths for the device's primary shared storage and the Books folder inside it.
 */
package app.core.main.storage;

import android.os.Environment;

import java.io.File;

/** The shared-storage folders the app uses. */
public class StoragePaths {
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getEbookDir() {
        return new File(Environment.getExternalStorageDirectory(), "Books").getAbsolutePath();
    }
}
