/*
 * Drives the cloud account features through the app's own screens and services against a local
 * server set up in startApp. The helpers carry the steps every test needs, in order. startApp
 * points the app at the server and creates account 7 before the app starts. signIn goes through
 * the settings entry and the sign-in screen. started skips ahead to a given service's start
 * intent, and runSync runs one sync service pass until its closing broadcast. book looks a library
 * entry up by title.
 */
package app.cloud;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account.AccountManager;
import app.cloud.sync.TokenRequest;
import app.core.cloudservice.manager.CloudComponent;
import app.docs.core.library.books.BookLibrary;
import app.reader.ui.home.shared.SharedBooksAdapter;

import com.firebase.ui.auth.KickoffActivity;
import com.google.gson.JsonParser;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.cloud.services.*;
import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.library.LibraryTestBase;
import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.sync.NoTokenException;
import com.ixrovel.util.network.MnoHttpClient;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

import replacement.LocalServer;
import tasks.background.core.exec.BackgroundExecutor;

/** The cloud account against the local server: sign-in, token, sync, auto-sync, push, shares. */
public class CloudTest extends LibraryTestBase {
    LocalServer.Account ann;
    AccountManager accounts;
    EditPreferences settings;

    @Override
    public void startApp() throws Exception {
        // Stored before super.startApp runs, so the preference is already in place when the app
        // starts.
        app.getAppPreferences().edit().putString("cloudBaseUrl", serve(Files.createTempDirectory("cloud").toFile())).commit();
        // Account 7 exists on the server before any sign-in; the tests then change its fields to
        // set what the server answers.
        ann = server.addAccount(7, "ann@example.org", "K7");
        super.startApp();
        // Taken only once the app has started.
        accounts = app.library.cloudSyncManager;
    }

    void signIn(String email) throws Exception {
        // A fresh settings screen on every call, kept in the field for checks made after signIn
        // returns.
        settings = Robolectric.buildActivity(EditPreferences.class).setup().get();
        waitFor(() -> settings.findPreference("bookariSync") != null);
        Preference entry = settings.findPreference("bookariSync");
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        // The preference click starts the sign-in screen for a result; the intent is peeked first
        // and taken only once it exists.
        waitFor(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The sign-in screen is built from that intent and driven directly, with the email typed
        // into its field.
        KickoffActivity screen = Robolectric.buildActivity(KickoffActivity.class, intent).setup().get();
        screen.email.setText(email);
        screen.signIn();
        // Feeds the sign-in screen's result code and intent back to the settings screen, as the
        // system would on return.
        shadowOf(settings).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Blocks until a no-op task queued on the background executor has run, then drains the
        // main looper so callbacks posted from that work run too.
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.instance.execute(done::countDown);
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent started(Class<?> service) {
        Intent intent;
        // Takes started-service intents off the queue until one names the given class; earlier
        // ones are thrown away, and an empty queue gives a null intent and a NullPointerException.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(service.getName()));
        return intent;
    }

    void runSync(boolean byUser) throws Exception {
        // A user sync goes through startSync; otherwise the caller must already have started the
        // service, as the alarm test does.
        if (byUser) {
            BackgroundSyncService.startSync(app, false, EnumSet.of(SyncServiceType.BOOKARI_CLOUD), true);
        }
        // Counts the broadcasts so far, so only those sent by this pass are searched.
        long ends = shadowOf(app).getBroadcastIntents().size();
        // started takes the intent off the queue, and the service is created and given one start
        // command by hand.
        Robolectric.buildService(BackgroundSyncService.class, started(BackgroundSyncService.class)).create().startCommand(0, 1);
        // The list is copied before streaming because broadcasts may be added while waiting; the
        // pass ends at a new broadcast whose SYNC_NOTIFY_TYPE is 2.
        waitFor(() -> new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().skip(ends).anyMatch(i -> i.getIntExtra("SYNC_NOTIFY_TYPE", -1) == 2));
    }

    BookInfos book(String title) {
        // The first entry with that title, or null when none has it; a book with a null title
        // never matches, since equals is called on the argument.
        return new BookLibrary(app.library).getAll().stream().filter(b -> title.equals(b.title)).findFirst().orElse(null);
    }

    @Test
    public void signInFromTheSettingsKeepsTheAccountEntitlementsAndPurchaseCount() throws Exception {
        // An email the server does not know gives the error message checked on the next line.
        signIn("bob@example.org");
        assertEquals("No account for this sign-in", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // An expired account still goes through sign-in but yields no subscription, no sync and no
        // token.
        ann.status = "EXPIRED";
        signIn("ann@example.org");
        assertFalse(accounts.hasValidSubscription() || accounts.isSyncEnabled());
        assertThrows(NoTokenException.class, () -> accounts.fetchToken(7, new TokenRequest(7, accounts)));

        // Active again, with notes sync off and three purchases, to check that each value reaches
        // the app.
        ann.status = "ACTIVE";
        ann.syncNotes = false;
        ann.purchases = 3;
        signIn("ann@example.org");
        assertEquals("ann@example.org", settings.findPreference("bookariSync").getSummary());
        assertTrue(accounts.hasValidSubscription() && accounts.isSyncEnabled());
        // With syncNotes false on the server, both notes sync and isSyncAllowed are false.
        assertFalse("no notes", accounts.isNotesSyncEnabled() || accounts.isSyncAllowed());
        assertEquals(EnumSet.of(SyncServiceType.BOOKARI_CLOUD), app.getActiveSyncServices());
        // The purchase count is stored as JSON under a count key.
        assertEquals(3, new JSONObject(app.getPreferences().getString("bookariStoreCountPurchases", "{}")).getInt("count"));
        // Rewrites the stored usage statistics with syncNotes set to true and saves them, so notes
        // sync follows the saved statistics without another sign-in.
        accounts.saveUsageStatistics(app.getPreferences().getString("cloudUsageStatistics", "").replace("\"syncNotes\":false", "\"syncNotes\":true"));
        assertTrue(accounts.isNotesSyncEnabled());
    }

    @Test
    public void theTokenSignsTheRequests() throws Exception {
        signIn("ann@example.org");
        // The token for account 7; its key must equal the header added to the next request.
        String key = accounts.fetchToken(7, new TokenRequest(7, accounts)).key;
        MnoHttpClient.Request request = MnoHttpClient.getInstance().newRequest(url("sync/books"));
        accounts.addHeaders(7, request);
        assertEquals(key, request.headers.get("Cloud-Token"));
        assertTrue(request.headers.containsKey("App-Package-Name"));
        // The signed request reaches the local server's sync/books, and the reply holds a books
        // field.
        assertTrue(request.execute().contains("\"books\""));
        // signUrl builds a second signed address that the server also accepts.
        assertTrue(MnoHttpClient.getInstance().newRequest(accounts.signUrl(false, 7)).execute().contains("\"books\""));
        // Only one token request reached the server across the fetch, the header and the signed
        // URL, so the token is fetched once and reused.
        assertEquals(1, server.requests.stream().filter("sync/user/token"::equals).count());
    }

    @Test
    public void twoDevicesSyncBooksAndDeletionsUntilTheQuotaIsFull() throws Exception {
        // The book exists before sign-in, so the first sync uploads it.
        add("Dune", "Anon");
        signIn("ann@example.org");
        runSync(false);
        // The uuid is looked up in the library after the sync has given it one.
        String dune = book("Dune").uuid;
        assertEquals("Dune", ann.books.get(dune).get("title").getAsString());

        // Another device is played by posting straight to the server: it adds Emma as e-1 and
        // lists Dune as deleted.
        CloudComponent.instance.post(7, "sync/books", "{\"books\": [{\"uuid\": \"e-1\", \"title\": \"Emma\", \"fileName\": \"Emma.epub\","
                + " \"revision\": 1}], \"deleted\": [\"" + dune + "\"]}");
        // The next user sync pulls both changes, and Dune is gone from the library.
        runSync(true);
        assertNull(book("Dune"));
        // Deleting Emma locally and syncing marks it deleted on the server rather than removing
        // the entry.
        app.library.bookDao.delete(book("Emma"), false);
        runSync(true);
        assertTrue(ann.books.get("e-1").get("deleted").getAsBoolean());

        // The quota is set to the server's current count, so one more book cannot fit.
        ann.maxBooks = ann.books.size();
        add("Ulysses", "Anon");
        runSync(true);
        // The quota error reaches the user as a toast built from the server's message.
        assertEquals(app.getString(R.string.sync_quota_error, "No room for 1 more books"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoSyncAlarmStartsTheActiveServicesOrIsCancelled() throws Exception {
        signIn("ann@example.org");
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Signing in schedules a repeating alarm; 30 * 60 * 1000 is 1,800,000 ms, a 30 minute
        // interval.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(30 * 60 * 1000L, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The alarm's saved intent carries a single active service type, 0.
        assertArrayEquals(new int[]{0}, fired.getIntArrayExtra("EXTRA_ACTIVE_SYNC_SERVICE_TYPES"));

        // Drops the service start left by sign-in, so runSync picks up the alarm's intent next.
        started(BackgroundSyncService.class);
        // Delivers the alarm's intent by hand, as the alarm itself would.
        app.startService(fired);
        runSync(false);
        // While syncWifiOnly has not been turned off, the pass sends no sync/books request.
        assertFalse("auto sync waits for Wi-Fi", server.requests.contains("sync/books"));
        app.getPreferences().edit().putBoolean("syncWifiOnly", false).commit();
        app.startService(fired);
        runSync(false);
        assertTrue(server.requests.contains("sync/books"));

        // Setting syncAuto to "0" and applying it again must leave no alarm scheduled.
        app.getAppPreferences().edit().putString("syncAuto", "0").commit();
        accounts.updateBackgroundSync();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void pushRegistrationAtStartKeepsTheToken() throws Exception {
        // Runs the registration service on the start intent the app queued at startup; it in turn
        // starts the sync service with the new registration id.
        Robolectric.buildIntentService(RegistrationIntentService.class).create().get().onHandleIntent(started(RegistrationIntentService.class));
        Intent register = started(BackgroundSyncService.class);
        String token = register.getStringExtra("registration_id");
        Robolectric.buildService(BackgroundSyncService.class, register).create().startCommand(0, 1);
        // The sync service stores the token, and the stored registration state must then be 2.
        waitFor(() -> token.equals(app.getPreferences().getString("c2dmRegistrationId", null)));
        assertEquals(2, app.getPreferences().getInt("c2dmRegistrationState", 0));
        // A later token arriving by local broadcast starts the sync service again carrying that
        // token.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("registrationComplete").putExtra("TOKEN", "T2"));
        assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(i -> "T2".equals(i.getStringExtra("registration_id"))));
    }

    @Test
    public void sharedBooksShowOnTheHomeScreenAndJoinTheCloud() throws Exception {
        // A second account owns e-1 and shares it with account 7, so the book is shared with it
        // rather than owned.
        LocalServer.Account bob = server.addAccount(8, "bob@example.org", "K8");
        bob.books.put("e-1", JsonParser.parseString("{uuid: 'e-1', title: Emma, fileName: 'Emma.epub'}").getAsJsonObject());
        server.share(bob, "e-1", ann);
        signIn("ann@example.org");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits for both the adapter and a shown shared area before reading the feed.
        waitFor(() -> home.sharedBooksList.getAdapter() instanceof SharedBooksAdapter && home.sharedBooksArea.isShown());
        SharedBooksAdapter shared = (SharedBooksAdapter) home.sharedBooksList.getAdapter();
        assertEquals("Emma", shared.feed.entries.get(0).title);
        // Adding the shared entry to the cloud puts e-1 among account 7's books and hides the
        // shared area.
        shared.cloudAction.perform(shared.feed.entries.get(0), null);
        waitFor(() -> ann.books.containsKey("e-1") && !home.sharedBooksArea.isShown());
    }
}
