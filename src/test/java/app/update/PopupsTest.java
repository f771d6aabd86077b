/*
 * Tests popups and small screens around startup through the app's own UI and services. startApp
 * serves the cache directory as the licensing base URL once the app has started, so the version
 * check, device tracking and web pages are answered by the local test server, and tests publish
 * files by writing them into that directory. Helpers start activities through their full
 * lifecycle, read views from the latest dialog, and tap a button, then let the posted work run.
 * Results are read from the server's record, preferences, metadata tables, started intents,
 * broadcasts and toasts.
 */
package app.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.*;

import app.core.main.services.ui.NetworkTarget;
import app.covers.CoverStore;
import app.io.AppDirectories;
import app.rating.dialog.RatingDialog;
import app.reader.ui.library.reader.ReaderIntents;
import app.ui.network.NetworkHost;

import com.google.android.gms.ads.AdView;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.LibraryTestBase;
import com.ixrovel.android.library.activities.*;
import com.ixrovel.android.library.services.DownloadBooksServices;
import com.ixrovel.android.popups.RateMePopup;
import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.apache.commons.io.FileUtils;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Start check, rating, web page, ads, shortcut picker, batch download. */
public class PopupsTest extends LibraryTestBase {
    @Override
    public void startApp() throws Exception {
        super.startApp();
        // Written after startup, so it applies to the checks that the tests trigger themselves.
        app.getAppPreferences().edit().putString("licensingBaseUrl", serve(app.getCacheDir())).commit();
    }

    /**
     * setup() takes the activity through create, start, resume and becoming visible before it is
     * returned.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Sets the version that the server reports as latest, starts a splash and runs an update check
     * bound to it.
     */
    BookariSplashScreen check(int latest) {
        server.latestVersion = latest;
        BookariSplashScreen checked = start(BookariSplashScreen.class, null);
        new UpdateChecker(app, checked).check(checked);
        return checked;
    }

    /**
     * Looks the id up in the most recent dialog and gives null when that dialog has no such view.
     */
    static View shown(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * Waiting on a condition that is already true lets the work posted by the click run before the
     * test reads the result.
     */
    static void tap(View button) throws Exception {
        button.performClick();
        waitFor(() -> true);
    }

    @Test
    public void theStartCheckTracksTheDeviceAndOffersOnlyANewerVersion() throws Exception {
        // A latest version of 25 is not offered, so the splash just finishes; 26 counts as newer
        // and the new-version message appears.
        waitFor(check(25)::isFinishing);
        waitFor(() -> !server.trackedDevices.isEmpty());
        assertTrue(server.trackedDevices.get(0).matches("deviceModel=.+&hardwareUuid.*&firstStart=2.+&src=adb&p=5&.*"));
        BookariSplashScreen newer = check(26);
        waitFor(() -> shown(android.R.id.message) instanceof TextView
                && ((TextView) shown(android.R.id.message)).getText().toString().equals(app.getString(R.string.version_new)));
        // button1 is the dialog's positive button, and accepting the update finishes the splash.
        tap(shown(android.R.id.button1));
        assertTrue(newer.isFinishing());
    }

    /**
     * The rating dialog is a framework fragment tagged plain-dialog; pending transactions run
     * first so the lookup finds it, then the stars are set and OK is tapped.
     */
    void rate(Activity activity, int stars) throws Exception {
        activity.getFragmentManager().executePendingTransactions();
        RatingDialog dialog = (RatingDialog) activity.getFragmentManager().findFragmentByTag("plain-dialog");
        dialog.stars.setRating(stars);
        tap(((android.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void theReaderAsksForARating() throws Exception {
        BookInfos book = add("Rated", "Writer");
        // The rule test shows that from 28 stored launches the second check passes, so with 29 the
        // reader's own check shows the dialog.
        app.getSharedPreferences("rate_me", 0).edit().putInt("launchCount", 29).commit();
        BookReaderActivity reader = start(BookReaderActivity.class, ReaderIntents.create(app, book, MnoActivityType.Library));
        waitFor(() -> reader.getFragmentManager().findFragmentByTag("plain-dialog") != null);
        rate(reader, 5);
        assertEquals(5, app.getPreferences().getInt("rating", 0));
        // The rating is also written into the book's metadata, beside the author value already
        // stored there.
        assertEquals("5", app.library.bookMetadataDao.findValues(3).get(book.id));
        assertEquals("Writer", app.library.bookMetadataDao.findValues(1).get(book.id));
        // A high rating leads to a page for this package; a low one (2 stars) opens a link whose
        // subject is the rating feedback.
        assertTrue(shadowOf(reader).getNextStartedActivity().getDataString().endsWith("?id=" + app.getPackageName()));
        // show(null) opens the dialog again directly, without going through the rule.
        new RateMePopup(reader).show(null);
        rate(reader, 2);
        assertTrue(shadowOf(reader).getNextStartedActivity().getDataString().endsWith("?subject=Rating%20FeedBack"));
    }

    @Test
    public void theRatingRuleCountsLaunchesAndDaysUnlessOptedOut() throws Exception {
        SharedPreferences counts = app.getSharedPreferences("rate_me", 0);
        counts.edit().putInt("launchCount", 28).commit();
        // The two identical calls give different answers, so shouldShow records state itself: from
        // 28 the first returns false and the second true.
        assertFalse(new RateMePopup(splash).shouldShow());
        assertTrue(new RateMePopup(splash).shouldShow());
        // 86400000 ms is one day, so this install date is 31 days back and the rule still passes.
        counts.edit().putLong("installDate", System.currentTimeMillis() - 31 * 86400000L).commit();
        assertTrue(new RateMePopup(splash).shouldShow());
        counts.edit().putInt("launchCount", 40).putBoolean("optOut", true).commit();
        // Opting out wins even at 40 launches.
        assertFalse(new RateMePopup(splash).shouldShow());
    }

    @Test
    public void aReachablePageShowsAnUnreachableOneIsDismissed() throws Exception {
        Files.write(new File(app.getCacheDir(), "news.html").toPath(), "News".getBytes());
        NetworkHost host = new NetworkHost(splash);
        int[] dismissed = {0};
        // An unreachable page only calls the dismiss callback; a reachable one shows a WebView
        // dialog whose positive button dismisses it, bringing the count to 2.
        host.open(new NetworkTarget(url("gone.html")), () -> dismissed[0]++);
        waitFor(() -> dismissed[0] == 1);
        host.open(new NetworkTarget(url("news.html")), () -> dismissed[0]++);
        waitFor(() -> shown(R.id.webview_widget) != null);
        assertTrue(shadowOf((android.webkit.WebView) shown(R.id.webview_widget)).getLastLoadedUrl().endsWith("/news.html"));
        tap(shown(android.R.id.button1));
        assertEquals(2, dismissed[0]);
    }

    @Test
    public void theSettingsAdIsHidden() {
        ListView list = start(EditPreferences.class, null).getListView();
        AdView ad = (AdView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // The ad is the last item of the settings list and must be hidden, zero height and paused.
        assertTrue(ad.getVisibility() != View.VISIBLE && ad.getLayoutParams().height == 0 && ad.paused);
    }

    /**
     * Opens the shortcut picker and waits for its single book row. It checks that a long press
     * does not turn on selection before a plain tap returns the shortcut result.
     */
    Intent pick() throws Exception {
        CreateShortcut picker = start(CreateShortcut.class, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        waitFor(() -> picker.adapter.getItemCount() == 1);
        View row = row(picker.recyclerView, 0);
        row.performLongClick();
        assertFalse(picker.selectionTracker.selectable);
        row.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void theShortcutOpensTheTappedBookWithAnIconSizedByDensity() throws Exception {
        BookInfos book = add("Short", "Writer");
        CoverStore.INSTANCE.saveCover(book, Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888));
        String[] qualifiers = {"ldpi", "hdpi", "xhdpi", "sw600dp-mdpi"};
        int[] sizes = {36, 72, 96, 72};
        for (int i = 0; i < 4; i++) {
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            // Clearing the cover cache makes each pass build the icon at the new density rather
            // than reuse the previous size.
            FileUtils.deleteDirectory(AppDirectories.coverCacheDir);
            Intent result = pick();
            // Expected widths are 36 at ldpi, 72 at hdpi and 96 at xhdpi, and 72 for the sw600dp
            // screen at mdpi.
            assertEquals(qualifiers[i], sizes[i], ((Bitmap) result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON)).getWidth());
            assertEquals(book.getDisplayName(), result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            Intent open = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            assertEquals(book.getFile().getPath(), open.getData().getPath());
            assertEquals(BookReaderActivity.class.getName(), open.getComponent().getClassName());
        }
    }

    @Test
    public void theBatchDownloadAddsEachBookThenStops() throws Exception {
        epub("Fetched", "Writer").renameTo(new File(app.getCacheDir(), "got.epub"));
        // One URL names a served file and one a missing file; startCommand runs the batch on the
        // service directly.
        Robolectric.buildService(DownloadBooksServices.class, new Intent().putStringArrayListExtra(DownloadBooksServices.EXTRA_URLS,
                new ArrayList<>(List.of(url("got.epub?id=1"), url("gone.epub?id=2"))))).create().startCommand(0, 1);
        // The service broadcasts STOP once the batch is over.
        waitFor(() -> new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().anyMatch(sent -> sent.getAction().equals("STOP")));
        assertEquals(1, count("SELECT COUNT(*) FROM document WHERE title = ?1", "Fetched"));
        // A success toast names the added title, and an error toast covers the missing file.
        assertTrue(ShadowToast.showedToast("Fetched was added to your library.") && ShadowToast.showedToast(app.getString(R.string.downloading_error)));
    }
}
