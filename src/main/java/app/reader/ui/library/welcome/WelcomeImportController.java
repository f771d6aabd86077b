/*
 * Imports e-books for the welcome panel from two sources: files found under the library's import
 * folders, or documents picked with the system picker and copied into the books folder. Both paths
 * work on the background executor and end in importFiles, which skips files already known and adds
 * the rest to the library. finish then reports to the listener on the main thread, asking for a
 * sync only when something was imported.
 */
package app.reader.ui.library.welcome;

import app.core.main.startup.library.BookImporter;
import app.reader.ui.library.sync.imports.ImportListener;
import app.reader.ui.home.HomeListenerToken;

import app.drm.lcp.LcpCredentials;
import app.io.AppDirectories;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hw.cookie.drm.DRMException;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.bookari.Mimetypes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tasks.background.core.exec.BackgroundExecutor;
import timber.log.Timber;

/** The welcome panel's imports: the import folders' e-books, or picked files. */
public class WelcomeImportController {
    public final ComponentActivity activity;
    public final ImportListener listener;
    public final HomeListenerToken token;
    public final BookImporter importer;
    private final ActivityResultLauncher<String[]> picker;

    public WelcomeImportController(ComponentActivity activity, ImportListener listener, HomeListenerToken token, BookImporter importer) {
        this.activity = activity;
        this.listener = listener;
        this.token = token;
        this.importer = importer;
        // registerForActivityResult must be called before the activity is started, so this
        // controller has to be built early in the activity's life.
        this.picker = activity.registerForActivityResult(new ActivityResultContracts.OpenMultipleDocuments(), this::importPicked);
    }

    public void importFromFolders() {
        BackgroundExecutor.instance.execute(() -> {
            List<File> files = new ArrayList<>();
            for (String folder : BookariApplication.instance.library.folderDao.findPaths()) {
                collect(new File(folder), files);
            }
            finish(importFiles(files));
        });
    }

    public void pickFiles() {
        // Picked documents may be EPUB, PDF or LCPL, while the folder scan takes only EPUB and
        // PDF.
        picker.launch(new String[]{Mimetypes.EPUB.mimetype, Mimetypes.PDF.mimetype, Mimetypes.LCPL.mimetype});
    }

    public void importPicked(List<Uri> uris) {
        // A cancelled picker gives no URIs; then nothing runs and the listener hears nothing.
        if (uris == null || uris.isEmpty()) {
            return;
        }
        BackgroundExecutor.instance.execute(() -> {
            File folder = AppDirectories.INSTANCE.getBooksDir();
            folder.mkdirs();
            List<File> files = new ArrayList<>();
            for (Uri uri : uris) {
                // Named after the document's display name; a file of that name already in the
                // books folder is overwritten.
                File target = new File(folder, displayName(uri));
                try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    files.add(target);
                } catch (IOException | NullPointerException e) {
                    Timber.w(e, "Not copied: %s", uri);
                }
            }
            finish(importFiles(files));
        });
    }

    private String displayName(Uri uri) {
        // Takes the provider's display name reduced to its last path part, e.g. "x/y.epub" becomes
        // "y.epub"; without one, the URI path's last part is used.
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return new File(cursor.getString(0)).getName();
            }
        }
        return new File(uri.getPath()).getName();
    }

    private static void collect(File folder, List<File> files) {
        File[] children = folder.listFiles();
        // listFiles gives null for a missing or unreadable folder, which is then skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else {
                Mimetypes type = Mimetypes.fromFileName(child.getName());
                if (type == Mimetypes.EPUB || type == Mimetypes.PDF) {
                    files.add(child);
                }
            }
        }
    }

    /**
     * Returns true if at least one file was added; a file already in bookDao is left out.
     * LcpCredentials.attach gets a callback that imports the single file it hands back and reports
     * it through finish again. A DRMException skips only that file.
     */
    private boolean importFiles(List<File> files) {
        boolean imported = false;
        for (File file : files) {
            if (BookariApplication.instance.library.bookDao.findByFile(file) != null) {
                continue;
            }
            try {
                LcpCredentials.attach(activity, file, fulfilled -> finish(importFiles(Collections.singletonList(fulfilled))));
                BookInfos book = importer.readInfos(file, false);
                BookariApplication.instance.library.bookDao.insert(book);
                BookariApplication.instance.library.saveBookMetadata(book);
                imported = true;
            } catch (DRMException e) {
                Timber.w(e, "Not imported: %s", file);
            }
        }
        return imported;
    }

    /**
     * Posts to the main thread; onImportFinished is called in every case, notifyDoSync only before
     * it and only when something was imported.
     */
    private void finish(boolean imported) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (imported) {
                listener.notifyDoSync();
            }
            listener.onImportFinished(imported);
        });
    }
}
