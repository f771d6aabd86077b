/*
 * Robolectric tests that start the app from its splash or home screen and check what startup
 * leaves behind: the library tables and database file, the licence dialog, the fallback database
 * and its single alert, and whether analytics start. Each test builds an activity, then calls
 * settle to pump the main looper until StartupManager reports that it is initialised. The @After
 * hook clears the premium purchase so the billing singleton does not carry a paid state into the
 * next test.
 */
package app.startup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.TextView;

import app.util2.AppUtils;

import com.android.billing.StoreBilling;
import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.BookariSplashScreen;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.File;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * The Robolectric application, cast to the app's own class so tests can reach its library,
     * directories and analytics fields.
     */
    final BookariApplication app = (BookariApplication) RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        // StoreBilling is shared by the whole process, so a purchase set by one test would
        // otherwise stay for the others.
        StoreBilling.getInstance().setPurchase("premium", null);
    }

    /**
     * Alternates idling the main looper with 25 ms sleeps, for up to 200 rounds (about 5 s),
     * because startup work may finish off the main thread and post back. The final idle runs
     * whatever was posted after the last check, and the assertion fails the test if startup never
     * completed.
     */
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
        // An error is reported before any startup has run, and the test then expects a normal
        // start, so this call must not throw.
        AppUtils.reportError(new Exception("reported, not thrown"));
        Robolectric.buildActivity(BookariSplashScreen.class).setup();
        settle();
        // Counts how many of the seven named tables exist; 7 means every one was created.
        assertEquals(7, DatabaseUtils.longForQuery(app.library.dbHelper.getReadableDatabase(), "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table'"
                + " AND name IN ('document', 'note', 'tag', 'device_metadata', 'prefs_default', 'inapp', 'cloud_token')", null));
        assertTrue(new File(app.databaseDir, "assimil-zh_CN-en_UK.db").exists());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("licence dialog", dialog.isShowing());
        assertEquals(app.getString(R.string.invalid_preinstalled_application, "Chinese"), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The licence dialog halts the flow, so the splash must not launch a next screen.
        assertNull("no screen after the splash", shadowOf(app).getNextStartedActivity());
        // Without a premium purchase the analytics manager stays null.
        assertNull("unpaid", app.analyticsManager);
    }

    @Test
    public void aDatabaseThatCannotOpenShowsTheAlertAndFallsBackToTheDummy() throws Exception {
        app.storageManager.prepare();
        // A directory at the database file's path makes opening that database fail, which forces
        // the fallback.
        assertTrue(new File(app.databaseDir, "assimil-zh_CN-en_UK.db").mkdirs());
        Thread.sleep(5);
        Robolectric.buildActivity(BookariSplashScreen.class).setup();
        settle();
        // After the failed open, the helper uses a database named like the expected file with
        // .dummy appended.
        assertTrue(app.library.dbHelper.getReadableDatabase().getPath().endsWith("assimil-zh_CN-en_UK.db.dummy"));
        assertEquals(app.getString(R.string.unavailable_database), ShadowToast.getTextOfLatestToast());
        // The toast record is cleared and the same database is opened again right away; no new
        // toast may appear, since the alert was shown moments before.
        ShadowToast.reset();
        app.openOrCreateDatabase("assimil-zh_CN-en_UK.db", 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("one alert within 5 s", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomeScreenOpensBehindTheLicence() throws Exception {
        // Opening the home screen directly, without the splash, still runs startup, and settle
        // waits for it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        settle();
        assertTrue(home.findViewById(R.id.home_welcome_panel).isShown());
        // The licence dialog is still raised in front of the home screen.
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void analyticsRunOnlyWithPremium() throws Exception {
        // A premium purchase is recorded before startup so that the analytics manager gets
        // created.
        StoreBilling.getInstance().setPurchase("premium", new StoreBilling.Purchase("premium", 1L, "token"));
        Robolectric.buildActivity(BookariSplashScreen.class).setup();
        settle();
        BookariApplication.trackEvent("Home", "Open", "label");
        // The hit may be recorded asynchronously, so this polls up to 100 times at 10 ms for the
        // first tracker to hold one.
        for (int i = 0; i < 100 && app.analyticsManager.trackers.get(0).hits.isEmpty(); i++) {
            Thread.sleep(10);
        }
        // The '&ea' entry holds the event action, which must be the second trackEvent argument.
        assertEquals("Open", app.analyticsManager.trackers.get(0).hits.get(0).get("&ea"));
    }
}
