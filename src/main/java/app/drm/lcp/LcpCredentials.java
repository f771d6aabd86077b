/*
 * Bundles what an LCP fulfilment needs: the plugin, the licence file, the screen asking for the
 * passphrase, a content source and the callback that receives the book file. attach looks the LCP
 * plugin up in the library's service registry and registers a new instance as its credential
 * handler only when the plugin exists and can handle the file.
 */
package app.drm.lcp;

import app.engine.core.source.ContentSource;
import app.functions.ResultCallback;

import android.app.Activity;

import com.hw.cookie.drm.DRM;
import com.ixrovel.android.library.BookariApplication;

import java.io.File;

/** The licence file, the screen asking its passphrase, and where the book goes. */
public class LcpCredentials implements Releasable {
    public final LcpDrmPlugin plugin;
    public final File file;
    public Activity activity;
    public final ContentSource source;
    public final ResultCallback<File> whenFulfilled;

    public LcpCredentials(LcpDrmPlugin plugin, File file, Activity activity, ContentSource source, ResultCallback<File> whenFulfilled) {
        this.plugin = plugin;
        this.file = file;
        this.activity = activity;
        this.source = source;
        this.whenFulfilled = whenFulfilled;
    }

    public static void attach(Activity activity, File file, ResultCallback<File> whenFulfilled) {
        // The registry entry for DRM.LCP is cast directly, so it must be an LcpDrmPlugin or
        // absent.
        LcpDrmPlugin plugin = (LcpDrmPlugin) BookariApplication.instance.library.serviceRegistry.get(DRM.LCP);
        if (plugin != null && plugin.canHandle(file)) {
            // Credentials made here carry a null source.
            plugin.setCredentialHandler(new LcpCredentials(plugin, file, activity, null, whenFulfilled));
        }
    }

    @Override
    public void release() {
        // Clears only the screen reference; activity is the one non-final field, so the plugin,
        // file, source and callback stay set.
        activity = null;
    }
}
