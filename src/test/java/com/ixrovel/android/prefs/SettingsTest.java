/*
 * Drives the settings screens the way a user reaches them: openSettings clicks the home menu item
 * and starts the recorded intent, and open() clicks a preference row by key and starts whatever it
 * launched after asserting its class. The tests check which entries are left out, the texts, links
 * and screens that entries open, that toggles are stored in the library's preferences and acted on
 * at once, which options depend on the device, cover generation, the lexicon, the about page and
 * the compat settings host. Several tests change shared static state such as Features, the
 * purchase and the theme. The cleanup after each test resets those, so tests do not depend on one
 * another's order.
 */
package com.ixrovel.android.prefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.Color;
import android.net.*;
import android.os.*;
import android.preference.*;
import android.util.TypedValue;
import android.widget.*;

import androidx.preference.TwoStatePreference;

import app.core.android.prefs.CompatSettingsFragment;
import app.core.android.prefs.listeners.CompatSettingsInitializer;
import app.core.android.util.ThemeApplier;
import app.covers.CoverStore;

import com.android.billing.StoreBilling;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.library.LibraryTestBase;
import com.ixrovel.android.library.activities.HtmlTextViewActivity;
import com.ixrovel.android.prefs.activities.*;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.widgets.ViewPreferenceScreen;

import config.Features;

import java.awt.image.BufferedImage;
import java.io.*;

import javax.imageio.ImageIO;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

public class SettingsTest extends LibraryTestBase {
    @After
    public void restore() {
        // Clears the premium purchase, rebuilds Features from resources and restores the default
        // theme, undoing what individual tests set.
        StoreBilling.getInstance().setPurchase("premium", null);
        Features.instance = new Features(app.getResources());
        ThemeApplier.current = ThemeApplier.DEFAULT;
    }

    EditPreferences openSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        shadowOf(home).clickMenuItem(R.id.settings);
        return start(home, EditPreferences.class);
    }

    <T extends Activity> T start(Activity from, Class<T> screen) {
        // Takes the next intent the activity recorded, checks that it targets the expected screen
        // and builds that screen from it, so a wrong target fails before any setup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    <T extends Activity> T open(PreferenceActivity from, String key, Class<T> screen) {
        click(from, key);
        return start(from, screen);
    }

    static void click(PreferenceActivity screen, String key) {
        ListAdapter adapter = screen.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches by identity against the preference found by key, which gives the list
            // position. A preference that was removed or hidden never matches, and the method then
            // fails with "not shown".
            if (adapter.getItem(i) == screen.findPreference(key)) {
                screen.getListView().performItemClick(null, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("not shown: " + key);
    }

    static String nextView(Activity from) {
        // Checks that the started intent is a plain view action and returns its URI for comparison
        // with the expected link.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void mainSettingsPruneTheirEntriesAndOpenTextsLinksAndScreens() throws Exception {
        EditPreferences settings = openSettings();
        // These keys are expected to be removed from the main screen, with donate absent while the
        // feature config leaves it off.
        for (String removed : new String[]{"flush", "restart", "DRMCategory", "trialVersion", "premiumOptions", "ExternalServicesCategory", "donate"}) {
            assertNull(removed, settings.findPreference(removed));
        }
        HtmlTextViewActivity text = open(settings, "endUserLicense", HtmlTextViewActivity.class);
        assertTrue(((TextView) text.findViewById(R.id.html_text)).getText().toString().contains("licensed, not sold"));
        click(settings, "prefHelpLink");
        assertEquals(app.getString(R.string.help_url), nextView(settings));

        // Registers a resolver for the store details intent of this package so the rate action has
        // a handler. The test then expects exactly that URI to be started.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.android.vending";
        market.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, market);
        click(settings, "rateThisApp");
        assertEquals(store.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void donateShowsWhenTheFeatureConfigSaysSo() throws Exception {
        Features.instance.displayDonate = true;
        EditPreferences settings = openSettings();
        click(settings, "donate");
        assertEquals(app.getString(R.string.donate_url), nextView(settings));
    }

    @Test
    public void togglesLandInTheLibraryStoreAndAreActedOn() throws Exception {
        // A premium purchase is set for this test and cleared again in the cleanup step.
        StoreBilling.getInstance().setPurchase("premium", new StoreBilling.Purchase("premium", 1L, "token"));
        EditPreferences settings = openSettings();
        // Services and analytics are started first so that turning data collection off can be seen
        // to drop the analytics manager, and turning it on again to bring it back.
        app.library.initServices();
        app.startAnalytics();
        click(settings, "personalDataCollect");
        assertFalse(app.library.preferences.getBoolean("personalDataCollect", true));
        assertNull("analytics stopped", app.analyticsManager);
        click(settings, "personalDataCollect");
        assertNotNull("analytics started", app.analyticsManager);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification 0 so that switching the notification preference off is seen to cancel
        // it, leaving none.
        notifications.notify(0, new Notification());
        click(settings, "prefShowNotification");
        assertFalse(app.library.preferences.getBoolean("prefShowNotification", true));
        assertEquals(0, shadowOf(notifications).size());

        click(settings, "epaperMode");
        assertTrue(app.library.preferences.getBoolean("epaperMode", false));
        TypedValue primary = new TypedValue();
        // Once e-paper mode is on, the next screen opened is expected to resolve its primary color
        // to black.
        open(settings, "aboutIxrovelReader", AboutPreferences.class).getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals("e-paper theme", Color.BLACK, primary.data);
    }

    @Test
    public void anEinkDeviceStartsInEpaperModeWithoutPageAnimations() throws Exception {
        // Reporting an e-ink manufacturer is expected to turn e-paper mode on by default, drop
        // page animations and show the page-key settings.
        ShadowBuild.setManufacturer("Onyx");
        EditPreferences settings = openSettings();
        assertTrue(app.library.preferences.getBoolean("epaperMode", false));
        EditReaderPreferences reader = open(settings, "preferencesReader", EditReaderPreferences.class);
        assertNull(reader.findPreference("readerAnimations"));
        assertNotNull("page keys of e-readers", reader.findPreference("readerKeys"));
    }

    @Test
    public void readerSettingsShowWhatATouchPhoneSupportsAndTheReadersOwnOpenTheGlobalOnes() throws Exception {
        EditReaderPreferences reader = open(openSettings(), "preferencesReader", EditReaderPreferences.class);
        assertNotNull(reader.findPreference("readerAnimations"));
        assertNull("no keys on a touch phone", reader.findPreference("readerKeys"));
        // The entry leading to the global settings is only kept when the reader screen is started
        // with SHOW_GLOBAL_SETTINGS set to true, as is done below.
        assertNull("only from the reader", reader.findPreference("preferencesGlobalSettings"));
        click(open(reader, "readerGestures", EditReaderGesturePreferences.class), "readerGestureSwipe");
        assertFalse(app.library.preferences.getBoolean("readerGestureSwipe", true));

        // The entry's custom view is built by hand and its more_settings button clicked. The start
        // helper then asserts that the main settings screen was launched.
        reader = Robolectric.buildActivity(EditReaderPreferences.class, new Intent().putExtra("SHOW_GLOBAL_SETTINGS", true)).setup().get();
        ((ViewPreferenceScreen) reader.findPreference("preferencesGlobalSettings")).getView(null, reader.getListView()).findViewById(R.id.more_settings).performClick();
        start(reader, EditPreferences.class);
    }

    @Test
    @Config(qualifiers = "notouch-qwerty")
    public void aKeyboardDeviceWithoutTouchGetsKeysNotGestures() throws Exception {
        EditReaderPreferences reader = open(openSettings(), "preferencesReader", EditReaderPreferences.class);
        assertNull(reader.findPreference("readerGestures"));
        assertNotNull(reader.findPreference("readerKeys"));
    }

    @Test
    public void libraryGeneratesTheMissingCoversAndLeavesOutFolderImportWhenOff() throws Exception {
        EditPreferences settings = openSettings();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 6 PNG is stored as the EPUB's cover-image manifest item. The book's folder is the
        // directory of cover.epub and fileName names that file.
        ImageIO.write(new BufferedImage(4, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        BookInfos book = new BookInfos();
        book.title = "With cover";
        book.fileName = "cover.epub";
        book.folder = epub(new File(app.getCacheDir(), "cover.epub"), "<manifest><item id=\"c\" href=\"c.png\" media-type=\"image/png\" properties=\"cover-image\"/>"
                + "</manifest>", "c.png", png.toByteArray()).getParent();
        app.library.bookDao.insert(book);

        EditLibraryPreferences library = open(settings, "preferencesLibrary", EditLibraryPreferences.class);
        click(library, "selectImportFolders");
        assertEquals("com.ixrovel.android.library.activities.FolderManagerActivity", shadowOf(library).getNextStartedActivity().getComponent().getClassName());
        click(library, "generateCovers");
        // The completion toast is expected to report one generated cover.
        waitFor(() -> app.getString(R.string.generate_covers_done, 1).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(CoverStore.INSTANCE.coverFile(book).length() > 0);

        // With folder import turned off, a freshly opened library screen must no longer offer the
        // import-folder entry.
        Features.instance.folderImport = false;
        assertNull(open(settings, "preferencesLibrary", EditLibraryPreferences.class).findPreference("selectImportFolders"));
    }

    @Test
    public void lexiconListsTheEmbeddedDictionariesAndNeedsTheNetwork() throws Exception {
        click(open(openSettings(), "preferencesLexicon", EditLexiconPreferences.class), "prefEmbeddedDictionaries");
        assertEquals("Chinese – English", ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0));
        // With no active network, a freshly built main settings screen is expected to leave out
        // the lexicon entry.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(Robolectric.buildActivity(EditPreferences.class).setup().get().findPreference("preferencesLexicon"));
    }

    @Test
    public void aboutShowsTheProductAndDeviceAndCopiesThem() throws Exception {
        AboutPreferences about = open(openSettings(), "aboutIxrovelReader", AboutPreferences.class);
        assertEquals("Chinese", about.findPreference("about_product").getSummary());
        // The supported ABIs are expected as one summary, joined with a comma and a space.
        assertEquals(String.join(", ", Build.SUPPORTED_ABIS), about.findPreference("about_supported_architectures").getSummary());
        assertFalse(about.findPreference("about_processor").getSummary().toString().isEmpty());
        ((ViewPreferenceScreen) about.findPreference("copy_about")).getView(null, about.getListView()).findViewById(R.id.copy_settings).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is expected to include this version and build line.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Version: 1.1 - Build 25"));
        click(about, "about_publisher");
        assertEquals(app.getString(R.string.publisher_url), nextView(about));
    }

    @Test
    public void theCompatHostShowsItsSettingsOnTheLibraryStore() throws Exception {
        // The compat host reads the preference resource to show from this extra and shows it in a
        // fragment inside content_wrapper. Clicking the two-state preference must store true in
        // the library's preferences.
        Intent intent = new Intent().putExtra(CompatSettingsInitializer.EXTRA_PREFERENCES_RESOURCE, R.xml.preferences_reader_keys);
        AbsDefaultPreferenceActivityCompat host = Robolectric.buildActivity(AbsDefaultPreferenceActivityCompat.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TwoStatePreference) ((CompatSettingsFragment) host.getSupportFragmentManager().findFragmentById(R.id.content_wrapper))
                .findPreference("readerInvertKeys")).performClick();
        assertTrue(app.library.preferences.getBoolean("readerInvertKeys", false));
    }
}
