/*
 * Supplies, as a one-item Observable, the DRM accounts of LCP books in the library whose files
 * exist, leaving out accounts already registered. Accounts are keyed by toString, so duplicates
 * across books collapse into one. The LinkedHashMap keeps the order in which the books were found.
 */
package app.core.android.prefs.activities;

import app.main.json.LicenseParser;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The accounts of the library's LCP licences not added yet. */
public enum DrmInfoLoader implements Supplier<Observable<ArrayList<DrmInfo>>> {
    INSTANCE;

    @Override
    public Observable<ArrayList<DrmInfo>> get() throws Exception {
        Map<String, DrmInfo> found = new LinkedHashMap<>();
        for (BookInfos book : BookariApplication.instance.library.bookDao.findAll()) {
            if (book.drm == DRM.LCP.id && book.getFile().isFile()) {
                DrmInfo account = LicenseParser.fromBook(book.getFile()).toDrmInfo();
                found.put(account.toString(), account);
            }
        }
        // Registered activations are matched by toString, the same key used when collecting them.
        for (DrmInfo added : BookariApplication.instance.library.serviceRegistry.getActivations()) {
            found.remove(added.toString());
        }
        return Observable.just(new ArrayList<>(found.values()));
    }
}
