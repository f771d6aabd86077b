/*
 * Reports errors to Bugsnag when the manifest holds its API key. The constructor checks for the
 * key, sets a static switch and starts Bugsnag. report then sends the error with its metadata
 * under one Details tab, or logs it through Timber when Bugsnag is off.
 */
package app.util;

import app.util2.ErrorReporter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.MetaData;

import java.util.Map;

import timber.log.Timber;

/** Sends error reports to Bugsnag if the manifest has an API key, else only to the log. */
public class BugsnagReporter implements ErrorReporter {
    /**
     * Static, so the most recently constructed reporter decides the switch for all of them.
     */
    public static boolean enabled;

    public BugsnagReporter(Context context) {
        enabled = hasApiKey(context);
        if (enabled) {
            Bugsnag.init(context);
        }
    }

    private static boolean hasApiKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData != null && metaData.getString("com.bugsnag.android.API_KEY") != null;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can't be found counts the same as having no key.
            return false;
        }
    }

    @Override
    public void report(Throwable error, Map<String, String> metadata) {
        if (!enabled) {
            Timber.e(error, "Error report %s", metadata);
            return;
        }
        MetaData tab = new MetaData();
        // Each metadata pair becomes one Details entry; a null map would throw here, although the
        // Timber path only formats it.
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            tab.addToTab("Details", entry.getKey(), entry.getValue());
        }
        Bugsnag.notify(error, tab);
    }
}
