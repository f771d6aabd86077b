package com.ixrovel.android.library.activities;

import app.core.cloud.sharing.LibraryModel;
import app.core.cloud.sharing.SharedBooksListener;
import app.core.cloud.sharing.SharedBooksResult;
import app.library.task.LibDataManager;
import app.main.drm.DrmPlugin;
import app.core.files.operations.FileMoveMode;
import app.util2.AppUtils;
import app.library.bookinfos.BookInfosController;
import app.library.bookinfos.BookInfosDetailsView;
import app.core.ui.details.BookInfosLoadError;
import app.core.ui.details.BookInfosLoadSuccess;
import app.core.ui.details.LcpLoadTask;
import app.core.ui.screens.bookinfos.ActionRunner;
import app.startup.ui.DialogHost;
import app.core.ui.utils.ActivityTask;
import app.core.android.AppState;
import app.core.ui.utils.UriUtils;
import com.ixrovel.bookari.Mimetypes;
import app.model.library.documents.storage.LocalBookStore;
import shared.common.lang.paths.PathUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;

public class BookInfosActivity extends DocumentInfosActivity<BookInfos, LibraryModel, BookInfosController> {
    private static final String TAG = "BookInfosActivity";
    /**
     * Created in onCreate with the same details view and controller, so it is null until onCreate
     * has passed the book checks; onActivityResult submits move requests to it.
     */
    public ActionRunner coverChanger;
    public BookInfosController presenter;
    public BookInfosDetailsView viewModel;
    /**
     * Set only when AppState holds the same book this screen opened; onCreate passes whether it is
     * non-null to BookInfosDetailsView.
     */
    public BookReader reader;

    /**
     * Decodes the image picked for the cover, downsampled by a power of two, and hands it to the
     * controller. The bounds are read first with inJustDecodeBounds so no pixels are loaded before
     * the sample size is known.
     */
    public static void updateCover(BookInfosActivity activity, Intent intent) {
        ParcelFileDescriptor pfd = null;
        Bitmap newCover = null;
        ContentResolver cr = activity.getContentResolver();
        Uri uri = intent.getData();
        try {
            pfd = cr.openFileDescriptor(uri, "r");
            FileDescriptor fd = pfd.getFileDescriptor();

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fd, null, o);

            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // Halves both sides until one more halving would take either below 1024. Example:
            // 4000x3000 becomes 2000x1500 with scale 2, then 1000 < 1024 stops it, so the bitmap
            // is decoded at about 2000x1500. An image under 2048 on either side keeps scale 1.
            while (true) {
                if (width_tmp / 2 < 1024 || height_tmp / 2 < 1024) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            Bitmap decoded = BitmapFactory.decodeFileDescriptor(fd, null, o2);
            pfd.close();
            newCover = decoded;

        } catch (Exception e) {
            Log.e("Bitmaps", "Failed to load image.", e);
        } finally {
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException ex) {
                    Log.e("Bitmaps", ex.getMessage() + "", ex);
                    Log.e("Bitmaps", "Error closing ParcelFile Descriptor");
                }
            }

        }
        // Runs even after a failure, so the controller then receives a null cover.
        activity.presenter.setCover(activity.document, newCover);
    }

    @Override
    public DocumentType getDocumentType() {
        return DocumentType.BOOK;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.e(TAG, "thread: " + Thread.currentThread().getName());
        // The request's work runs in runInBackground. onSuccess and onError both dismiss the
        // progress dialog and call updateUi, so the view refreshes whether or not the work failed.
        new ActivityTask() {
            @TargetApi(19)
            @Override
            public Observable<Boolean> runInBackground() {
                // Any result other than RESULT_OK changes nothing, and the superclass is not
                // called for it either.
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        // Request 1 copies the file from the returned intent into the book's store
                        // and marks the book to be saved.
                        case 1:
                            AppUtils.moveFileFromIntent(data, document, store, FileMoveMode.COPY);
                            BookInfosActivity.this.mustSave();
                            break;
                        // Request 0: exceptions thrown while setting the cover are logged here
                        // rather than failing the task.
                        case 0:
                            try {
                                BookInfosActivity.updateCover(BookInfosActivity.this, data);
                            } catch (Exception e) {
                                Log.e(TAG, "Failed to change cover: " + e.getMessage(), e);
                            }
                            break;
                        // Request 2: the picker returns a folder path in the "folder" extra. The
                        // book keeps its file name and is moved only when the resulting path
                        // differs from its current file. The MoveRequest is stored as
                        // coverChanger.currentAction before it is submitted.
                        case 2:
                            File newBookFile = new File(data.getStringExtra("folder"), document.fileName);
                            if (!newBookFile.equals(BookInfosActivity.this.document.getFile())) {
                                coverChanger.submit(coverChanger.currentAction = new ActionRunner.MoveRequest(document, document.getFile(), newBookFile));
                            }
                            break;
                        // Request 4202: the result is a document-tree Uri. When it resolves to a
                        // folder other than the book's current one, read permission is granted and
                        // the returned read/write grants are persisted so the tree stays
                        // reachable. The book file is then copied into a new document there, and
                        // the book's path is set to that folder plus the file name and saved.
                        case 4202:
                            ContentResolver contentResolver = BookInfosActivity.this.getContentResolver();
                            try {
                                Uri uri = data.getData();
                                String folder = UriUtils.getPathFromUri(uri, BookInfosActivity.this);
                                String folderDestination = BookInfosActivity.this.document.getFile().getParentFile().getAbsolutePath();
                                if (!PathUtils.samePath(folder, folderDestination)) {
                                    DocumentFile parent = DocumentFile.fromTreeUri(BookInfosActivity.this, uri);
                                    BookInfosActivity.this.grantUriPermission(BookInfosActivity.this.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // The persisted flags come from the result intent, masked
                                    // to read and write.
                                    contentResolver.takePersistableUriPermission(uri, data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

                                    Uri newDir = android.net.Uri.fromFile(BookInfosActivity.this.document.getFile());
                                    String filename = BookInfosActivity.this.document.getFile().getName();
                                    // The MIME type for the new document comes from the file's
                                    // extension, matched case-insensitively: epub or pdf, and the
                                    // literal "UNKNOWN" for anything else.
                                    String type = "UNKNOWN";
                                    if (filename.toLowerCase().endsWith("epub")) {
                                        type = Mimetypes.EPUB.mimetype;
                                    } else if (filename.toLowerCase().endsWith("pdf")) {
                                        type = Mimetypes.PDF.mimetype;
                                    }

                                    InputStream in = contentResolver.openInputStream(newDir);
                                    DocumentFile documentFile = parent.createFile(type, filename);

                                    String message = "Copying " + BookInfosActivity.this.document.getFile().getAbsolutePath() + " --> " + documentFile.getUri();

                                    ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(documentFile.getUri(), "w");
                                    FileOutputStream outputStream = new FileOutputStream(pfd.getFileDescriptor());

                                    FileChannel outChannel = outputStream.getChannel();
                                    FileChannel inChannel = ((FileInputStream) in).getChannel();

                                    inChannel.transferTo(0, Integer.MAX_VALUE, outChannel);
                                    inChannel.close();
                                    outChannel.close();
                                    pfd.close();
                                    outputStream.close();
                                    in.close();
                                    // Only reached after the copy; an IOException skips it,
                                    // leaving the book's path unchanged, and is logged.
                                    BookInfosActivity.this.document.setFilePath(folder + File.separator + filename);
                                    BookInfosActivity.this.mustSave();
                                }
                            } catch (UnsupportedEncodingException e) {
                                Log.e(TAG, "Could not decode Uri: " + data.getData(), e);
                            } catch (IOException e) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                            // falls through
                        default:
                            // Reached by fall-through after request 4202 as well as for any other
                            // request code, so those results still go to the superclass.
                            BookInfosActivity.super.onActivityResult(requestCode, resultCode, data);
                            break;
                    }
                }
                return null;
            }

            @Override
            public void onError(Throwable e, DialogHost dialogHost) {
                AppUtils.dismissDialogSafely(dialogHost, this.progressDialog);
                updateUi();
            }

            @Override
            public void onSuccess(Object result, DialogHost dialogHost) {
                AppUtils.dismissDialogSafely(dialogHost, this.progressDialog);
                updateUi();
            }

            // Refreshes the view for the request just handled: cover and header for 0, file
            // details for 1 and 2. Other codes, 4202 included, refresh nothing here.
            public final void updateUi() {
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case 0:
                            presenter.loadCover(viewModel.bookInfos, viewModel.headerBackgroundImage, viewModel.description);
                            break;

                        case 1:
                        case 2:
                            presenter.fillFileInfos(viewModel.bookInfos, viewModel.filePath, viewModel.fileName, viewModel.fileSize, viewModel.showActions);
                            break;
                    }
                }
            }
        }.execute(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without a data Uri there is no book to show, so finish right after the superclass.
        if (getIntent().getData() == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);

        library = ((LibDataManager) getManager()).library;

        Uri data = getIntent().getData();
        Log.i(TAG, "getData... " + data);
        if (data != null && getIntent().getScheme() != null && getIntent().getScheme().equals("book")) {
            String urlString = data.toString();
            try {
                int bookId = Integer.parseInt(urlString.replace("book://", ""));
                AppState appState = AppState.instance;
                // Reuses the book and reader held in AppState when its book has this id, so the
                // screen works on the same object the reader has open. Otherwise the book is
                // loaded from the store.
                if (appState != null && appState.bookInfos != null && appState.bookInfos.id == bookId) {
                    document = appState.bookInfos;
                    reader = appState.reader;
                } else {
                    document = ((LocalBookStore) store).getBookById(bookId);
                }
            } catch (NumberFormatException e) {
                Log.e(TAG, e.getMessage(), e);
                Log.w(TAG, "Unable to open " + urlString.replace("book://", ""));
                document = null;
            }
        } else if (data != null && data.getPath() != null) {
            File file = new File(data.getPath());
            document = app.findBook(file);
        }

        // finish() does not stop this method, so the null check below returns before anything uses
        // the book.
        if (document == null) {
            Toast.makeText(this, R.string.opening_book_error_message, Toast.LENGTH_SHORT).show();
            finish();
        }

        bookInfos = document;

        if (bookInfos == null) {
            finish();
            return;
        }

        document = bookInfos;

        // Looks up the DRM plugin registered for the book's DRM type and passes it to the details
        // view.
        DrmPlugin dataSourceService = ((LibDataManager) getManager()).serviceRegistry.get(bookInfos.getDrmType());

        presenter = new BookInfosController(this, cloudSynchronizer, syncConfig, this, cache);
        // Also stored as controller, which refreshDisplay binds to.
        controller =presenter;

        viewModel = new BookInfosDetailsView(document, bookInfos, dataSourceService, reader != null, documentHandler);
        coverChanger = new ActionRunner(this, viewModel, presenter);
        // Order: the views are mapped from rootView, the view is published as detailsView, and
        // only then is it bound to the controller and filled with file details.
        viewModel.mapViews(rootView);
        detailsView = viewModel;
        viewModel.bindBookInfos(presenter);

        presenter.hideView(bookInfos, viewModel.storeDownloadUrl);
        presenter.fillFileInfos(viewModel.bookInfos, viewModel.filePath, viewModel.fileName, viewModel.fileSize, viewModel.showActions);




        // For LCP-protected books, LcpLoadTask runs on an IO thread and its results go to
        // BookInfosLoadSuccess or BookInfosLoadError on the main thread. bindToLifecycle ties the
        // subscription to this activity's lifecycle.
        if (viewModel.dataSource != null && viewModel.dataSource.drmType == DRM.LCP) {
            DrmPlugin lcpProvider = viewModel.dataSource;
            LcpLoadTask detailsViewLcpLoadTask = new LcpLoadTask(viewModel, this, lcpProvider);
            Observable.defer(detailsViewLcpLoadTask).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BookInfosLoadSuccess(viewModel, BookInfosActivity.this), new BookInfosLoadError(viewModel), Functions.EMPTY_ACTION);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefreshSharedBooks(SharedBooksListener refreshTask, SharedBooksResult booksResult) {
        //nothing to do on this screen
    }

    @Override
    public void onRefreshSharedBooksFailed() {
        //nothing to do on this screen
    }

    /**
     * Rebinds detailsView to controller; onCreate sets both.
     */
    @Override
    public void refreshDisplay() {
        detailsView.bindBookInfos(controller);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bookinfos_main;
    }

    @Override
    public int getToolbarId() {
        return R.id.bookinfos_toolbar;
    }

    @Override
    public String getActivityName() {
        return "BookInfos";
    }

    public enum DialogType {
        RATING,
        TITLE,
        PUBLISHER,
        SERIE,
        FILENAME
    }
}
