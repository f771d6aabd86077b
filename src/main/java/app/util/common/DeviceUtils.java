package app.util.common;

import android.content.Context;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtils {
    public static DeviceUtils instance;

    public final Context context;

    public DeviceUtils(Context context) {
        this.context = context.getApplicationContext();
    }
}
