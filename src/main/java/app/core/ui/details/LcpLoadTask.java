package app.core.ui.details;

import android.app.Activity;

import app.library.bookinfos.BookInfosDetailsView;
import app.main.drm.DrmPlugin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Reads the licence document (META-INF/license.lcpl) of the book the plugin's DRM protects. */
public class LcpLoadTask implements Supplier<Observable<JsonObject>> {
    public final BookInfosDetailsView view;
    public final DrmPlugin plugin;

    public LcpLoadTask(BookInfosDetailsView view, Activity activity, DrmPlugin plugin) {
        this.view = view;
        this.plugin = plugin;
    }

    @Override
    public Observable<JsonObject> get() throws Exception {
        try (ZipFile zip = new ZipFile(view.bookInfos.getFile())) {
            ZipEntry entry = zip.getEntry("META-INF/license.lcpl");
            if (entry == null) {
                throw new DRMException(DRMErrorType.FULFILL_FAILED_TO_OPEN_LICENSE_FILE, plugin.drm);
            }
            return Observable.just(JsonParser.parseReader(new InputStreamReader(zip.getInputStream(entry), "UTF-8")).getAsJsonObject());
        }
    }
}
