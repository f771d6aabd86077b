/*
 * Gives the shared code the app's strings, looking them up either by resource name or by resource
 * id.
 */
package app.platform;

import app.util2.ReaderEnvironment;

import android.content.Context;

/** Looks up the app's string resources by name. */
public class AndroidStringProvider implements ReaderEnvironment {
    public final Context context;

    public AndroidStringProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getString(String key, String defaultValue) {
        // getIdentifier returns 0 when no string resource has that name, and then the default is
        // returned.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : defaultValue;
    }

    @Override
    public String getLocalizedString(String stringId) {
        // When no resource has that name, the key itself is returned.
        return getString(stringId, stringId);
    }

    @Override
    public String getString(int resId) {
        return context.getString(resId);
    }
}
