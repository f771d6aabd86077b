package app.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.*;
import com.ixrovel.android.library.LibraryTestBase;
import com.ixrovel.android.library.services.DownloadBooksServices;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Store sign-in links against the local server, and the single-book splash. */
public class StoreSigninTest extends LibraryTestBase {
    @Override
    public void startApp() throws Exception {
        // Written before super.startApp so the value is already in place when the app starts.
        app.getAppPreferences().edit().putString("cloudBaseUrl", serve(Files.createTempDirectory("store").toFile())).commit();
        // The account and token that the CloudSigninToken event in the first test signs in with.
        server.addAccount(7, "ann@example.org", "K7");
        super.startApp();
    }

    /**
     * Builds the link from single-quoted JSON: quotes become double quotes, the text is wrapped in
     * braces and URI-encoded into the data parameter, so "'A':1" is sent as the encoded {"A":1}.
     * The resolve check confirms that the manifest routes this link to the handler before the
     * activity is built with it.
     */
    LoyalizrHandlerActivity open(String events) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("storesignin://link?data=" + Uri.encode("{" + events.replace('\'', '"') + "}")));
        assertEquals(LoyalizrHandlerActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        return Robolectric.buildActivity(LoyalizrHandlerActivity.class, link).setup().get();
    }

    @Test
    public void aLinkKeepsTheStoreItsCatalogsAndAccountOnceDownloadsSignsInAndOpensTheScreenItNames() throws Exception {
        String events = "'StoreInfo':{'uuid':'s1','name':'Shop','url':'" + url("c.xml") + "','featuredBooksOpdsUrl':'" + url("f.xml") + "'},"
                + "'BrandingInfo':{'splashScreen':{'bgColor':'#123456'},'homeOpdsUrl':'" + url("h.xml") + "'},"
                + "'UrmsDrmSignin':{'storeName':'Shop','username':'ann','accessToken':'a','authToken':'b','ccids':['c1']},"
                + "'NoDrmDownloads':{'files':['" + url("emma.epub") + "']},'CloudSigninToken':{'email':'ann@example.org','cloudToken':'K7'},"
                + "'NavigationAction':{'url':'opds://" + url("c.xml").substring(7) + "'}";
        // The same link is opened twice to check that the store, catalogs and account are not
        // duplicated.
        for (int i = 0; i < 2; i++) {
            LoyalizrHandlerActivity screen = open(events);
            waitFor(screen::isFinishing);
            assertEquals("opds", shadowOf(screen).getNextStartedActivity().getData().getScheme());
        }
        assertEquals(1, count("SELECT count(*) FROM store WHERE uuid = ?1 AND name = ?2", "s1", "Shop"));
        // Each of the three catalog URLs in the payload must give one row for this store, of the
        // listed types.
        assertEquals(3, count("SELECT count(*) FROM opds_catalog WHERE store_id = (SELECT id FROM store) AND type IN (?1, ?2, ?3)", "GALLERY", "CATALOG", "HOME_GALLERY"));
        // The ccids list is stored as a JSON array string.
        assertEquals(1, count("SELECT count(*) FROM store_drm_account WHERE drm = 3 AND username = ?1 AND drm_license_ids = ?2", "ann", "[\"c1\"]"));
        // '#123456' gives no alpha, so the stored colour is fully opaque, 0xFF123456.
        assertEquals(0xFF123456, app.getAppPreferences().getInt("splashBackgroundColor", 0));
        Intent download;
        // Other services may have been started first, so intents are skipped until the download
        // service's.
        do {
            download = shadowOf(app).getNextStartedService();
        } while (!download.getComponent().getClassName().equals(DownloadBooksServices.class.getName()));
        assertEquals(url("emma.epub"), download.getStringArrayListExtra(DownloadBooksServices.EXTRA_URLS).get(0));
        // The cloud sign-in completes asynchronously, so this waits until it reports a valid
        // subscription.
        waitFor(() -> app.library.cloudSyncManager.hasValidSubscription());
    }

    @Test
    public void anErrorInTheLinkDismissesTheLoadingAndItsCloseDialogEndsTheScreen() throws Exception {
        // 'blue-ish' is not a colour, so handling fails at branding, yet the store row from the
        // earlier event is still kept.
        LoyalizrHandlerActivity screen = open("'StoreInfo':{'uuid':'s1'},'BrandingInfo':{'splashScreen':{'bgColor':'blue-ish'}}");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, count("SELECT count(*) FROM store"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button of the error dialog closes the link screen.
        waitFor(screen::isFinishing);
    }

    @Test
    public void aUrmsAccountWithoutAStoreIsKeptOnceAndAdobeCredentialsDoNotEndTheLink() throws Exception {
        // Sent twice with no StoreInfo, the account is saved once, without a store; the DRM
        // sign-in with an empty file list must not stop the screen from finishing.
        for (int i = 0; i < 2; i++) {
            waitFor(open("'UrmsDrmSignin':{'storeName':'Shop','username':'ann','accessToken':'a','authToken':'b'},"
                    + "'AdobeDrmSignin':{'username':'ann','vendorId':'v','files':[]},'NavigationAction':{'url':'book://1'}")::isFinishing);
        }
        assertEquals(1, count("SELECT count(*) FROM store_drm_account WHERE store_id IS NULL"));
    }

    @Test
    public void theSingleBookSplashOpensTheBookReadLastAndClosesWithTheReaderOrShowsWhyItCant() throws Exception {
        BookInfos emma = add("Emma", "Jane Austen");
        add("Dune", "Frank Herbert");
        // Only this book gets a last-access time, so it is the one the splash opens.
        emma.lastAccess = 5L;
        app.library.bookDao.updateLastAccess(emma);
        BookariSingleBookSplashScreen splash = Robolectric.buildActivity(BookariSingleBookSplashScreen.class).setup().get();
        // Dismissing the global popup lets the splash go on to open the book.
        splash.onGlobalPopupDismissed();
        waitFor(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        Intent reader = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(emma.id, reader.getIntExtra("BOOK_ID", 0));
        // When the reader returns its result, the splash finishes.
        shadowOf(splash).receiveResult(reader, Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());

        // With its file gone, the book cannot be opened by the second splash.
        emma.getFile().delete();
        BookariSingleBookSplashScreen missing = Robolectric.buildActivity(BookariSingleBookSplashScreen.class).setup().get();
        // The dialog shown at start is remembered so the wait below can tell when a new error
        // dialog replaces it.
        Dialog licence = ShadowDialog.getLatestDialog();
        missing.onGlobalPopupDismissed();
        waitFor(() -> ShadowDialog.getLatestDialog() != licence);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(missing::isFinishing);
    }
}
