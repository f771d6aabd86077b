/*
 * Supplies the book's LCP licence as a one-item Observable. It opens the book file as a ZIP,
 * parses the licence entry as UTF-8 JSON, and passes the book to the LCP plugin's processLicense.
 * If the plugin reports an update, its callback moves to the UI thread, makes the book the current
 * one and opens the updated book. The licence is emitted whether or not an update follows.
 */
package app.core.ui.details;

import android.app.Activity;

import app.drm.lcp.LcpDrmPlugin;
import app.engine.core.data.books.CurrentBook;
import app.library.bookinfos.BookInfosDetailsView;
import app.main.drm.DrmPlugin;
import app.util.AppConstants;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.ixrovel.android.library.activities.MnoActivity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Reads the LCP licence (META-INF/license.lcpl); a newer one opens the update. */
public class LcpLoadTask implements Supplier<Observable<JsonObject>> {
    public final BookInfosDetailsView view;
    public final DrmPlugin plugin;
    public final Activity activity;

    public LcpLoadTask(BookInfosDetailsView view, Activity activity, DrmPlugin plugin) {
        this.view = view;
        this.plugin = plugin;
        this.activity = activity;
    }

    @Override
    public Observable<JsonObject> get() throws Exception {
        // try-with-resources closes the ZIP on every path, including the thrown DRMException.
        try (ZipFile zip = new ZipFile(view.bookInfos.getFile())) {
            ZipEntry entry = zip.getEntry("META-INF/license.lcpl");
            if (entry == null) {
                // A book without the licence entry fails with a DRMException carrying the plugin's
                // DRM type, which reaches the subscriber as an error.
                throw new DRMException(DRMErrorType.FULFILL_FAILED_TO_OPEN_LICENSE_FILE, plugin.drmType);
            }
            JsonObject licence = JsonParser.parseReader(new InputStreamReader(zip.getInputStream(entry), "UTF-8")).getAsJsonObject();
            // Needs an LcpDrmPlugin and an MnoActivity; other types make these casts throw
            // ClassCastException.
            LcpDrmPlugin lcp = (LcpDrmPlugin) plugin;
            // The callback can run off the main thread, so the current-book change and the opening
            // are posted to the UI thread.
            lcp.processLicense(view.bookInfos, (MnoActivity) activity, info -> activity.runOnUiThread(() -> {
                AppConstants.getInstance().currentBook = new CurrentBook(view.bookInfos.getFile());
                lcp.openUpdateBook((MnoActivity) activity, info);
            }), null);
            return Observable.just(licence);
        }
    }
}
