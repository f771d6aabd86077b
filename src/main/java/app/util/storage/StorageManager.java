/*
 * Extends the licence manager with storage and install facts. prepare creates the databases folder
 * under the app's data directory once and records it on the application. getFirstStart and
 * getClientId each create their value on the first call and keep it in the app preferences for
 * every later call. requiresOemKey reads a build flag.
 */
package app.util.storage;

import app.core.main.licence.LicenceManager;

import android.content.SharedPreferences;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/** Where the app keeps its data, installation facts, and the licence read at start. */
public class StorageManager extends LicenceManager {
    public final BookariApplication application;

    public StorageManager(BookariApplication application) {
        super(application);
        this.application = application;
    }

    public synchronized void prepare() {
        // Does nothing once the folder is known; synchronized stops two callers from creating it
        // at once.
        if (application.databaseDir == null) {
            File dir = new File(application.getApplicationInfo().dataDir, "databases");
            // A folder that already exists is accepted; if it is missing and can't be made,
            // start-up fails here.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IllegalStateException("Cannot create " + dir);
            }
            application.databaseDir = dir;
        }
    }

    public boolean requiresOemKey() {
        return application.getResources().getBoolean(R.bool.requires_oem_key);
    }

    public synchronized String getFirstStart() {
        SharedPreferences preferences = application.getAppPreferences();
        String firstStart = preferences.getString("firstStart", null);
        if (firstStart == null) {
            // Locale.US keeps the date in ASCII digits whatever the device language.
            firstStart = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            preferences.edit().putString("firstStart", firstStart).apply();
        }
        return firstStart;
    }

    public synchronized String getClientId() {
        SharedPreferences preferences = application.getAppPreferences();
        String clientId = preferences.getString("clientId", null);
        if (clientId == null) {
            // A random UUID, so each install keeps its own id until the preferences are cleared.
            clientId = UUID.randomUUID().toString();
            preferences.edit().putString("clientId", clientId).apply();
        }
        return clientId;
    }
}
