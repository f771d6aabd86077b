package com.ixrovel.android.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.TypedValue;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.TwoStatePreference;

import app.core.android.prefs.CompatSettingsFragment;
import app.core.android.prefs.listeners.CompatSettingsInitializer;
import app.core.android.util.ThemeApplier;
import app.covers.CoverStore;
import app.startup.StartupManager;

import com.android.billing.StoreBilling;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.HtmlTextViewActivity;
import com.ixrovel.android.prefs.activities.AboutPreferences;
import com.ixrovel.android.prefs.activities.AbsDefaultPreferenceActivityCompat;
import com.ixrovel.android.prefs.activities.EditLexiconPreferences;
import com.ixrovel.android.prefs.activities.EditLibraryPreferences;
import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.android.prefs.activities.EditReaderGesturePreferences;
import com.ixrovel.android.prefs.activities.EditReaderPreferences;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.widgets.ViewPreferenceScreen;

import config.Features;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    final BookariApplication app = (BookariApplication) RuntimeEnvironment.getApplication();

    @After
    public void restore() {
        StoreBilling.getInstance().setPurchase("premium", null);
        Features.instance = new Features(app.getResources());
        ThemeApplier.current = ThemeApplier.DEFAULT;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    EditPreferences openSettings() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        for (int i = 0; i < 200 && !StartupManager.isInitialized(); i++) {
            idle();
            Thread.sleep(25);
        }
        idle();
        shadowOf(home).clickMenuItem(R.id.settings);
        return start(home, EditPreferences.class);
    }

    <T extends Activity> T start(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void click(PreferenceActivity screen, String key) {
        Preference preference = screen.findPreference(key);
        ListView list = screen.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        fail("not shown: " + key);
    }

    static String nextView(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void mainSettingsPruneTheirEntriesAndOpenTextsLinksAndScreens() throws Exception {
        EditPreferences settings = openSettings();
        assertEquals(app.getString(R.string.settings_label), settings.toolbar.getTitle().toString());
        for (String removed : new String[]{"flush", "restart", "DRMCategory", "trialVersion", "premiumOptions",
                "ExternalServicesCategory", "donate"}) {
            assertNull(removed, settings.findPreference(removed));
        }
        assertEquals("About Chinese", settings.findPreference("aboutIxrovelReader").getTitle().toString());

        click(settings, "endUserLicense");
        HtmlTextViewActivity text = start(settings, HtmlTextViewActivity.class);
        assertTrue(((TextView) text.findViewById(R.id.html_text)).getText().toString().contains("licensed, not sold"));

        click(settings, "prefHelpLink");
        assertEquals(app.getString(R.string.help_url), nextView(settings));
        click(settings, "downloadManual");
        assertEquals(app.getString(R.string.manual_url), nextView(settings));

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.android.vending";
        market.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, market);
        click(settings, "rateThisApp");
        assertEquals(store.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());

        click(settings, "preferencesLibrary");
        assertNotNull(start(settings, EditLibraryPreferences.class).findPreference("generateCovers"));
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
        StoreBilling.getInstance().setPurchase("premium", new StoreBilling.Purchase("premium", 1L, "token"));
        EditPreferences settings = openSettings();
        app.library.initServices();
        app.startAnalytics();
        assertNotNull(app.analyticsManager);

        click(settings, "personalDataCollect");
        assertFalse(app.library.preferences.getBoolean("personalDataCollect", true));
        assertFalse(app.getAppPreferences().contains("personalDataCollect"));
        assertNull("analytics stopped", app.analyticsManager);
        click(settings, "personalDataCollect");
        assertNotNull("analytics started", app.analyticsManager);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(0, new Notification());
        click(settings, "prefShowNotification");
        assertFalse(app.library.preferences.getBoolean("prefShowNotification", true));
        assertEquals(0, shadowOf(notifications).size());

        click(settings, "epaperMode");
        assertTrue(app.library.preferences.getBoolean("epaperMode", false));
        assertEquals(ThemeApplier.EPAPER, ThemeApplier.current);
        click(settings, "aboutIxrovelReader");
        TypedValue primary = new TypedValue();
        start(settings, AboutPreferences.class).getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals("e-paper theme", Color.BLACK, primary.data);
    }

    @Test
    public void anEinkDeviceStartsInEpaperModeWithoutPageAnimations() throws Exception {
        ShadowBuild.setManufacturer("Onyx");
        EditPreferences settings = openSettings();
        assertTrue(((CheckBoxPreference) settings.findPreference("epaperMode")).isChecked());
        assertTrue(app.library.preferences.getBoolean("epaperMode", false));
        click(settings, "preferencesReader");
        EditReaderPreferences reader = start(settings, EditReaderPreferences.class);
        assertNull(reader.findPreference("readerAnimations"));
        assertNotNull("page keys of e-readers", reader.findPreference("readerKeys"));
    }

    @Test
    public void readerSettingsShowWhatATouchPhoneSupports() throws Exception {
        EditPreferences settings = openSettings();
        assertFalse(((CheckBoxPreference) settings.findPreference("epaperMode")).isChecked());
        click(settings, "preferencesReader");
        EditReaderPreferences reader = start(settings, EditReaderPreferences.class);
        assertEquals(app.getString(R.string.prefs_reader), reader.toolbar.getTitle().toString());
        assertNotNull(reader.findPreference("readerAnimations"));
        assertNull("no keys on a touch phone", reader.findPreference("readerKeys"));
        assertNull("only from the reader", reader.findPreference("preferencesGlobalSettings"));
        assertNull(reader.findPreference("preferencesReaderEpub2"));
        assertNull(reader.findPreference("readerTOCHidePageNumber"));

        click(reader, "readerGestures");
        EditReaderGesturePreferences gestures = start(reader, EditReaderGesturePreferences.class);
        click(gestures, "readerGestureSwipe");
        assertFalse(app.library.preferences.getBoolean("readerGestureSwipe", true));
    }

    @Test
    @Config(qualifiers = "notouch-qwerty")
    public void aKeyboardDeviceWithoutTouchGetsKeysNotGestures() throws Exception {
        EditPreferences settings = openSettings();
        click(settings, "preferencesReader");
        EditReaderPreferences reader = start(settings, EditReaderPreferences.class);
        assertNull(reader.findPreference("readerGestures"));
        assertNotNull(reader.findPreference("readerKeys"));
    }

    @Test
    public void theReaderOpensTheGlobalSettingsFromItsMoreButton() throws Exception {
        openSettings();
        EditReaderPreferences reader = Robolectric.buildActivity(EditReaderPreferences.class,
                new Intent().putExtra("SHOW_GLOBAL_SETTINGS", true)).setup().get();
        idle();
        ViewPreferenceScreen global = (ViewPreferenceScreen) reader.findPreference("preferencesGlobalSettings");
        global.getView(null, reader.getListView()).findViewById(R.id.more_settings).performClick();
        start(reader, EditPreferences.class);
    }

    @Test
    public void libraryGeneratesTheMissingCoversAndLeavesOutFolderImportWhenOff() throws Exception {
        EditPreferences settings = openSettings();
        BookInfos book = new BookInfos();
        book.title = "With cover";
        book.fileName = "cover.epub";
        book.folder = writeEpubWithCover(app.getCacheDir()).getParent();
        app.library.bookDao.insert(book);

        click(settings, "preferencesLibrary");
        EditLibraryPreferences library = start(settings, EditLibraryPreferences.class);
        click(library, "selectImportFolders");
        assertEquals("com.ixrovel.android.library.activities.FolderManagerActivity", shadowOf(library).getNextStartedActivity().getComponent().getClassName());
        click(library, "generateCovers");
        String done = app.getString(R.string.generate_covers_done, 1);
        for (int i = 0; i < 200 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        assertTrue(CoverStore.INSTANCE.coverFile(book).length() > 0);

        Features.instance.folderImport = false;
        click(settings, "preferencesLibrary");
        assertNull(start(settings, EditLibraryPreferences.class).findPreference("selectImportFolders"));
    }

    static File writeEpubWithCover(File folder) throws Exception {
        File epub = new File(folder, "cover.epub");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(epub))) {
            put(zip, "META-INF/container.xml", "<container xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                    + "<rootfile full-path=\"OEBPS/content.opf\"/></rootfiles></container>");
            put(zip, "OEBPS/content.opf", "<package xmlns=\"http://www.idpf.org/2007/opf\"><manifest>"
                    + "<item id=\"c\" href=\"images/c.png\" media-type=\"image/png\" properties=\"cover-image\"/></manifest></package>");
            zip.putNextEntry(new ZipEntry("OEBPS/images/c.png"));
            zip.write(png.toByteArray());
        }
        return epub;
    }

    static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void lexiconListsTheEmbeddedDictionariesAndNeedsTheNetwork() throws Exception {
        EditPreferences settings = openSettings();
        click(settings, "preferencesLexicon");
        EditLexiconPreferences lexicon = start(settings, EditLexiconPreferences.class);
        click(lexicon, "prefEmbeddedDictionaries");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Chinese – English", dialog.getListView().getAdapter().getItem(0));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(Robolectric.buildActivity(EditPreferences.class).setup().get().findPreference("preferencesLexicon"));
    }

    @Test
    public void aboutShowsTheProductAndDeviceAndCopiesThem() throws Exception {
        EditPreferences settings = openSettings();
        click(settings, "aboutIxrovelReader");
        AboutPreferences about = start(settings, AboutPreferences.class);
        assertEquals("Chinese", about.findPreference("about_product").getSummary());
        assertEquals(String.join(", ", Build.SUPPORTED_ABIS), about.findPreference("about_supported_architectures").getSummary());
        assertFalse(about.findPreference("about_processor").getSummary().toString().isEmpty());
        assertNull(about.findPreference("about_copyright"));
        assertNull(about.findPreference("about_contains_adobe"));

        ViewPreferenceScreen copy = (ViewPreferenceScreen) about.findPreference("copy_about");
        copy.getView(null, about.getListView()).findViewById(R.id.copy_settings).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Version: 1.1 - Build 25"));

        click(about, "about_publisher");
        assertEquals(app.getString(R.string.publisher_url), nextView(about));
    }

    @Test
    public void theCompatHostShowsItsSettingsOnTheLibraryStore() throws Exception {
        openSettings();
        Intent intent = new Intent().putExtra(CompatSettingsInitializer.EXTRA_PREFERENCES_RESOURCE, R.xml.preferences_reader_keys);
        AbsDefaultPreferenceActivityCompat host = Robolectric.buildActivity(AbsDefaultPreferenceActivityCompat.class, intent).setup().get();
        idle();
        CompatSettingsFragment fragment = (CompatSettingsFragment) host.getSupportFragmentManager().findFragmentById(R.id.content_wrapper);
        TwoStatePreference invert = fragment.findPreference("readerInvertKeys");
        invert.performClick();
        assertTrue(app.library.preferences.getBoolean("readerInvertKeys", false));
    }
}
