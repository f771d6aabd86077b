package app.core.main.capabilities;

import app.core.synchro.Synchronizer;

import com.ixrovel.android.library.BookariApplication;

import java.util.HashSet;
import java.util.Set;

/** What the user's account lets the app do, as the synchronisation last reported it. */
public class CapabilityManager implements Synchronizer.Listener {
    public final BookariApplication application;
    public final Provider provider;

    public CapabilityManager(BookariApplication application) {
        this.application = application;
        this.provider = new Provider();
    }

    public class Provider {
        public Set<String> getCapabilities() {
            return new HashSet<>(application.getAppPreferences().getStringSet("capabilities", new HashSet<>()));
        }
    }
}
