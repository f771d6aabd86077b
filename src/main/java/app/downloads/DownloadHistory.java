/*
 * Keeps the keys of unfinished downloads as a string set under 'pending' in SharedPreferences, so
 * they survive restarts.
 */
package app.downloads;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** Unfinished downloads by key (their link's query), kept across restarts. */
public class DownloadHistory {
    public final SharedPreferences preferences;

    public DownloadHistory(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    private synchronized void change(String key, boolean add) {
        // Works on a copy, because the set returned by SharedPreferences must not be modified. The
        // instance lock keeps concurrent calls to add and remove from losing each other's change.
        Set<String> pending = new HashSet<>(preferences.getStringSet("pending", new HashSet<>()));
        if (add) {
            pending.add(key);
        } else {
            pending.remove(key);
        }
        preferences.edit().putStringSet("pending", pending).apply();
    }

    public void add(String key) {
        change(key, true);
    }

    public void remove(String key) {
        change(key, false);
    }
}
