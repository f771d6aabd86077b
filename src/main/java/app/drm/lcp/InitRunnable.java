package app.drm.lcp;

import com.ixrovel.android.library.BookariApplication;

import org.readium.sdk.lcp.Service;

/** Builds the LCP service, its temp files in the app's cache. */
public class InitRunnable implements Runnable {
    public final LcpDrmPlugin plugin;
    public final BookariApplication app;

    public InitRunnable(LcpDrmPlugin plugin, BookariApplication app) {
        this.plugin = plugin;
        this.app = app;
    }

    @Override
    public void run() {
        // Overwrites any service the plugin already held, so running this again drops the earlier
        // one.
        plugin.lcpService = new Service(app.getCacheDir());
    }
}
