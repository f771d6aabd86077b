package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import app.util2.AppUtils;

import com.android.billing.StoreBilling;
import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.BookariSplashScreen;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @After
    public void unpaid() {
        StoreBilling.getInstance().setPurchase("premium", null);
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 200 && !StartupManager.isInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("initialised", StartupManager.isInitialized());
    }

    @Test
    public void theLauncherInitialisesTheLibraryAndStopsAtTheLicence() throws Exception {
        BookariApplication app = (BookariApplication) RuntimeEnvironment.getApplication();
        AppUtils.reportError(new Exception("reported, not thrown"));

        ActivityController<BookariSplashScreen> splash = Robolectric.buildActivity(BookariSplashScreen.class).setup();
        settle();

        SQLiteDatabase db = app.library.dbHelper.getReadableDatabase();
        Set<String> tables = new HashSet<>();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("document", "note", "tag", "device_metadata", "prefs_default", "inapp", "cloud_token")));
        assertEquals(new File(app.databaseDir, "assimil-zh_CN-en_UK.db"), app.getDatabasePath("assimil-zh_CN-en_UK.db"));
        assertTrue(app.getDatabasePath("assimil-zh_CN-en_UK.db").exists());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("licence dialog", dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.invalid_preinstalled_application, "Chinese"), message.getText().toString());
        assertFalse(app.hasValidLicence());
        assertNull("no screen after the splash", shadowOf(app).getNextStartedActivity());
        assertFalse(splash.get().isFinishing());
    }

    @Test
    public void aDatabaseThatCannotOpenShowsTheAlertAndFallsBackToTheDummy() throws Exception {
        BookariApplication app = (BookariApplication) RuntimeEnvironment.getApplication();
        app.storageManager.prepare();
        assertTrue(new File(app.databaseDir, "assimil-zh_CN-en_UK.db").mkdirs());
        Thread.sleep(5);

        SQLiteDatabase db = app.openOrCreateDatabase("assimil-zh_CN-en_UK.db", 0, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(db.getPath().endsWith("assimil-zh_CN-en_UK.db.dummy"));
        assertEquals(app.getString(R.string.unavailable_database), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        app.openOrCreateDatabase("assimil-zh_CN-en_UK.db", 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("one alert within 5 s", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomeScreenOpensBehindTheLicence() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        settle();
        assertNotNull(home.get().findViewById(R.id.home_welcome_panel));
        assertTrue(home.get().findViewById(R.id.home_welcome_panel).isShown());
        assertEquals(0, home.get().readingFragment.getBookCount());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void analyticsRunOnlyWithPremium() throws Exception {
        BookariApplication app = (BookariApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(BookariSplashScreen.class).setup();
        settle();
        app.startAnalytics();
        assertNull("unpaid", app.analyticsManager);

        StoreBilling.getInstance().setPurchase("premium", new StoreBilling.Purchase("premium", 1L, "token"));
        app.library.initServices();
        app.startAnalytics();
        BookariApplication.trackEvent("Home", "Open", "label");
        for (int i = 0; i < 100 && app.analyticsManager.trackers.get(0).hits.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals("Open", app.analyticsManager.trackers.get(0).hits.get(0).get("&ea"));
    }
}
