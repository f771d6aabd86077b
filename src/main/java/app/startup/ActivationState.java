/*
 * Holds the app's activation details: the store SKU, the store query (the package name), the
 * licence manager, and ways to read the device's ids. The device UUID is read from the library
 * database. The hardware ids come from the platform's Android ID, combined with maker and model
 * into a stable name-based UUID.
 */
package app.startup;

import app.core.main.licence.LicenceManager;
import app.core.main.startup.database.AppDataStore;
import app.data.BaseManager;
import app.state.ObjectState;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ixrovel.android.library.BookariApplication;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The app's activation: store sku and page, and the device's server ids. */
public class ActivationState extends ObjectState {
    /**
     * Assigned from outside this class; getInstance returns null until then.
     */
    public static ActivationState instance;

    public final String sku = "APP-PUBLISHER-ZH_CN-EN_UK-ANDROID";
    public final Context context;
    public final String packageName;
    public final String marketQuery;
    public final LicenceManager licenceManager;
    /**
     * Must be set before getDeviceUuid, which reads its data store.
     */
    public BaseManager library;

    public ActivationState(BookariApplication application, LicenceManager licenceManager) {
        this.context = application;
        this.packageName = application.getPackageName();
        this.marketQuery = packageName;
        this.licenceManager = licenceManager;
    }

    public static ActivationState getInstance() {
        return instance;
    }

    public long getDeviceUuid() {
        AppDataStore dataStore = library.dataStore;
        // The DEVICE_UUID row's value must be a decimal long; anything else makes parseLong throw
        // NumberFormatException.
        return Long.parseLong(dataStore.database.queryString("SELECT value FROM device_metadata WHERE name = ?1", new Object[]{"DEVICE_UUID"}));
    }

    public String getHardwareUuid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getCompositeHardwareUuid() {
        // Joins "<android id>/<maker>/<model>" and hashes it with nameUUIDFromBytes, so the same
        // three values always give the same UUID.
        String composite = getHardwareUuid() + "/" + Build.MANUFACTURER + "/" + Build.MODEL;
        return UUID.nameUUIDFromBytes(composite.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
