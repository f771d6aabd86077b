/*
 * Exercises licence handling for protected books against a local file server whose root folder
 * holds the status document and the book file. Before each test serve starts the server and
 * records the latest dialog, so that dialog waits only for a new alert; stop closes the server
 * afterwards. licence builds licence JSON whose key check is encrypted from the key field, so
 * changing key before a call changes which passphrase opens that licence. lcpBook injects such a
 * licence into a new epub, writes its status document and stores the book.
 */
package app.drm;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.drm.lcp.LcpDrmPlugin;
import app.util.AppConstants;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.LibraryTestBase;
import com.ixrovel.android.library.activities.BookInfosActivity;
import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.android.library.activities.UpdateBookActivity;
import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.readium.sdk.lcp.Service;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import replacement.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DrmTest extends LibraryTestBase {
    /**
     * Serves the files under root; base is its URL prefix, used in every link.
     */
    LocalServer server;
    File root;
    /**
     * The last alert already seen, so dialog() waits for a different one.
     */
    Dialog last;
    String base;
    /**
     * Passphrase used by licence(); tests change it before building further licences.
     */
    String key = "open sesame";

    @Before
    public void serve() throws Exception {
        root = Files.createTempDirectory("lcp").toFile();
        server = new LocalServer(root);
        base = server.baseUrl();
        last = ShadowDialog.getLatestDialog();
        // Clears the shared current book so one test's reader state does not reach the next.
        AppConstants.getInstance().currentBook = null;
    }

    @After
    public void stop() {
        server.close();
    }

    String licence() throws Exception {
        // The key check uses the SHA-256 digest of the passphrase as the AES key and a zero IV,
        // and encrypts the licence id "L1".
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8)), "AES"),
                new IvParameterSpec(new byte[16]));
        byte[] encrypted = cipher.doFinal("L1".getBytes(UTF_8));
        // The check is 16 zero bytes, matching the IV, followed by the ciphertext; "L1" pads to
        // one 16 byte block, so 32 bytes are Base64 encoded.
        byte[] check = new byte[16 + encrypted.length];
        System.arraycopy(encrypted, 0, check, 16, encrypted.length);
        // Single-quoted JSON whose publication and status links point at book.epub and s.json on
        // the local server.
        return "{'id':'L1','issued':'2024-01-01T00:00:00Z','provider':'shop','user':{'name':'ann'},'signature':{},'rights':{'end':'2100-01-01T00:00:00Z'},"
                + "'encryption':{'user_key':{'text_hint':'The usual','key_check':'" + Base64.getEncoder().encodeToString(check) + "'}},"
                + "'links':[{'rel':'publication','href':'" + base + "book.epub'},{'rel':'status','href':'" + base + "s.json'}]}";
    }

    static File file(File folder, String name, String text) throws Exception {
        File file = new File(folder, name);
        FileUtils.write(file, text, UTF_8);
        return file;
    }

    BookInfos lcpBook(String licenceUpdated) throws Exception {
        File epub = epub("Emma", "Jane Austen");
        // Opens the licence text and injects it into the epub before reading, so the stored book
        // carries it.
        Service service = new Service(app.getCacheDir());
        service.injectLicense(epub.getPath(), service.openLicense(licence()));
        // The status document's licence update time is the parameter; it also gives the update
        // link new.lcpl and a return link under s.json.
        file(root, "s.json", "{'status':'active','updated':{'license':'" + licenceUpdated + "'},'links':[{'rel':'license','href':'" + base
                + "new.lcpl'},{'rel':'http://reader.example/deregister','href':'" + base + "s.json/return'}]}");
        // Read from the file and inserted directly, so the book is in the library without going
        // through the import screens.
        BookInfos book = app.bookImporter.readInfos(epub, false);
        app.library.bookDao.insert(book);
        return book;
    }

    BookInfosActivity details(BookInfos book) {
        return Robolectric.buildActivity(BookInfosActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("book://" + book.id))).setup().get();
    }

    AlertDialog dialog() throws Exception {
        // Waits for an alert other than the last one seen and records it, so each call returns the
        // next new alert.
        waitFor(() -> ShadowDialog.getLatestDialog() != last && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) (last = ShadowDialog.getLatestDialog());
    }

    static void tap(RecyclerView list, int position) {
        // Builds a fresh holder, binds it at the position and clicks it, which runs the adapter's
        // click handling without laying the list out; it always asks for view type 0.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, position);
        row.itemView.performClick();
    }

    @Test
    public void theAccountsScreenAddsABooksLicenceAccountAndDeactivatesIt() throws Exception {
        // A stored protected book gives the accounts screen one licence to add.
        lcpBook("2024-01-01T00:00:00Z");
        ManageDrmAccountsActivity screen = Robolectric.buildActivity(ManageDrmAccountsActivity.class, ManageDrmAccountsActivity.createIntent(app)).setup().get();
        RecyclerView list = screen.findViewById(R.id.drmAccountsListRv);
        // The first tap adds the book's licence account, listed as type, provider and user.
        tap(list, 0);
        waitFor(() -> screen.accountsAdapter.activations.size() == 1);
        assertEquals("[LCP · shop · ann]", screen.accountsAdapter.activations.toString());
        // Tapping the existing account asks to deactivate it; confirming empties both the list and
        // the store_drm_account table.
        tap(list, 0);
        dialog().getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.accountsAdapter.activations.isEmpty());
        assertEquals(0, count("SELECT count(*) FROM store_drm_account"));
        // A screen opened with account details given up front, here of another DRM type, lists
        // that account and removes it the same way.
        ManageDrmAccountsActivity given = Robolectric.buildActivity(ManageDrmAccountsActivity.class, ManageDrmAccountsActivity.createIntentWithInfo(app, new DrmInfo(DRM.ADOBE, "shop", "bob", null))).setup().get();
        waitFor(() -> given.accountsAdapter.activations.size() == 1);
        tap(given.findViewById(R.id.drmAccountsListRv), 0);
        dialog().getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> given.accountsAdapter.activations.isEmpty());
    }

    @Test
    public void anLcplImportAsksThePassphraseAgainWhenWrongThenAddsTheBook() throws Exception {
        // The licence's publication link points at book.epub in the server root, so the download
        // finds a file.
        FileUtils.copyFile(epub("Emma", "Jane Austen"), new File(root, "book.epub"));
        File lcpl = file(app.getCacheDir(), "emma.lcpl", licence());
        ActivityController<LibraryActivity> screen = Robolectric.buildActivity(LibraryActivity.class).setup();
        LibraryActivity library = screen.get();
        // The second picked licence is built with a different passphrase from the first.
        key = "";
        library.addPopup.importer.importPicked(List.of(Uri.fromFile(lcpl), Uri.fromFile(file(app.getCacheDir(), "free.lcpl", licence()))));
        // The first answer is wrong, so the prompt comes back with the same hint; the second
        // answer is the one the first licence was built from.
        for (String passphrase : new String[]{"wrong", "open sesame"}) {
            AlertDialog ask = dialog();
            assertEquals("The usual", ((TextView) ask.findViewById(R.id.hint)).getText().toString());
            ((EditText) ask.findViewById(R.id.input_password)).setText(passphrase);
            ask.getButton(BUTTON_POSITIVE).performClick();
        }
        // Both picked licences must end as books.
        waitFor(() -> app.library.bookDao.findAll().size() == 2);
        BookInfos book = app.library.bookDao.findAll().get(0);
        assertEquals("Emma", book.title);
        assertEquals(DRM.LCP, book.getDrmType());
        // The licence file itself is not kept in the book's folder.
        assertFalse(new File(book.folder, "emma.lcpl").exists());
        // One more licence with a new passphrase, whose prompt is never answered.
        key = "x";
        library.addPopup.importer.importPicked(List.of(Uri.fromFile(file(app.getCacheDir(), "again.lcpl", licence()))));
        dialog();
        // Recreating the screen brings the prompt back as a new alert, which is then cancelled.
        screen.recreate();
        dialog().cancel();
        waitFor(() -> true);
    }

    @Test
    public void theDetailsPageShowsTheLicenceAndOpensItsUpdate() throws Exception {
        // The status document reports a licence update later than the issue time, and the page
        // finishes after showing the provider.
        BookInfosActivity page = details(lcpBook("2024-02-01T00:00:00Z"));
        TextView licence = page.findViewById(R.id.drmAccount);
        waitFor(() -> page.isFinishing() && licence.getText().toString().contains("shop"));
        Intent update = shadowOf(page).getNextStartedActivity();
        assertEquals(UpdateBookActivity.class.getName(), update.getComponent().getClassName());
        // The update screen opens on the licence link from the status document.
        assertEquals(base + "new.lcpl", update.getDataString());
    }

    @Test
    public void returningTheLoanRemovesItsNotesAndFileThenOpensTheSplash() throws Exception {
        BookInfos book = lcpBook("2024-01-01T00:00:00Z");
        // A note for the book, to check that returning it deletes its notes.
        app.library.dataStore.database.insert("note", "INSERT INTO note (document_id) VALUES (?1)", new Object[]{book.id});
        BookInfosActivity page = details(book);
        // The return button is shown for this loan, and expirationDate must equal the fixed
        // millisecond value.
        assertTrue(page.findViewById(R.id.bookinfos_loan_return).isShown() && page.bookInfos.expirationDate == 4102444800000L);
        page.findViewById(R.id.bookinfos_loan_return).performClick();
        // Confirming the return removes the file and notes and closes the page.
        dialog().getButton(BUTTON_POSITIVE).performClick();
        waitFor(page::isFinishing);
        assertFalse(book.getFile().exists());
        assertEquals(0, count("SELECT count(*) FROM note"));
        assertEquals("com.ixrovel.android.library.activities.BookariSingleBookSplashScreen", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The status file now holds returned, written when the return link was called.
        assertTrue(FileUtils.readFileToString(new File(root, "s.json"), UTF_8).contains("\"returned\""));
    }

    @Test
    public void aLicenceNeedsItsFieldsUserKeyCheckAndPublicationLink() throws Exception {
        LcpDrmPlugin lcp = (LcpDrmPlugin) app.library.serviceRegistry.get(DRM.LCP);
        String good = licence();
        assertTrue(lcp.canHandle(file(root, "good.lcpl", good)));
        // Each variant must be refused: a leading space, cut-off text, and a renamed signature,
        // key_check or publication link.
        for (String bad : new String[]{" " + good, good.substring(0, 50), good.replace("'signature'", "'sign'"),
                good.replace("'key_check'", "'check'"), good.replace("'publication'", "'cover'")}) {
            assertFalse(bad, lcp.canHandle(file(root, "bad.lcpl", bad)));
        }
        // A book added without any licence yields null.
        assertEquals(null, lcp.processLicense(add("Dune", "Anon"), null, null, null));
    }
}
