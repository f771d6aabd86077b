/*
 * Implements Synchronizer.Listener and offers an inner Provider that reads the capabilities string
 * set from the app preferences.
 */
package app.core.main.capabilities;

import app.core.synchro.Synchronizer;

import com.ixrovel.android.library.BookariApplication;

import java.util.HashSet;
import java.util.Set;

/** What the account lets the app do, as the last sync reported. */
public class CapabilityManager implements Synchronizer.Listener {
    public final BookariApplication application;
    public final Provider provider;

    public CapabilityManager(BookariApplication application) {
        this.application = application;
        this.provider = new Provider();
    }

    public class Provider {
        public Set<String> getCapabilities() {
            // Returns a new copy, so callers can change it without touching the stored set; an
            // absent key gives an empty set.
            return new HashSet<>(application.getAppPreferences().getStringSet("capabilities", new HashSet<>()));
        }
    }
}
