/*
 * Keeps the rate-me counters in the "rate_me" preferences and mirrors them in static fields.
 */
package app.rating.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/** The rating dialog's counts in the "rate_me" preferences. */
public class RatingTimer {
    public static boolean optOut;
    public static int launchCount;
    public static Date installDate;

    /**
     * Counts one launch on each call. The stored install date is read back with now as its
     * default, so it is written only the first time. For example, on the third start launchCount
     * becomes 3.
     */
    public static synchronized void onStart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("rate_me", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        prefs.edit().putLong("installDate", prefs.getLong("installDate", now)).putInt("launchCount", prefs.getInt("launchCount", 0) + 1).commit();
        installDate = new Date(prefs.getLong("installDate", now));
        launchCount = prefs.getInt("launchCount", 0);
        optOut = prefs.getBoolean("optOut", false);
    }

    /**
     * Restarts the wait: the date becomes now and the count goes back to zero.
     */
    public static synchronized void onConditionsMet(Context context) {
        installDate = new Date();
        launchCount = 0;
        context.getSharedPreferences("rate_me", Context.MODE_PRIVATE).edit().putLong("installDate", installDate.getTime()).putInt("launchCount", 0).apply();
    }

    /**
     * Sets the static flag and saves it, so later onStart calls read the opt-out back.
     */
    public static synchronized void setOptOut(Context context) {
        optOut = true;
        context.getSharedPreferences("rate_me", Context.MODE_PRIVATE).edit().putBoolean("optOut", true).apply();
    }
}
