/*
 * Decides whether the app may write to shared external storage and gives that storage's root
 * folder as the default directory.
 */
package app.core.main.storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/** Where the app may keep its files. */
public class StorageUtils {
    /**
     * Both must hold: the storage is mounted and the write permission is granted. Either one
     * failing gives false.
     */
    public static boolean useExternalStorage(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static File getDefaultDirectory() {
        return Environment.getExternalStorageDirectory();
    }
}
