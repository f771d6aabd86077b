/*
 * After application startup, picks an engine: Readium when the file is an EPUB and the chosen
 * reader SDK is READIUM, and the page engine otherwise. On an io thread it looks the book up,
 * importing and saving it if it is missing, and opens the engine. The result comes back on the
 * main thread, bound to the activity's lifecycle, and the matching reader model and view are built
 * there. Key, configuration, pause and destroy events are passed to the view once it exists.
 */
package com.ixrovel.android.library.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import app.core.android.AppState;
import app.core.main.reader.model.engines.readium.ReadiumReaderModel;
import app.core.main.reader.model.ReaderModel;
import app.ebook.core.engine.readium.reader.ReadiumBookReader;
import app.library.task.NotificationProvider;
import app.reader.host.ReaderArguments;
import app.reader.overlay.BaseReaderView;
import app.reader.overlay.ReaderScreen;
import app.reader.overlay.SdkBookReader;
import app.reader.readium.ReadiumReaderView;
import app.reader.ui.library.reader.ReaderIntents;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.popups.RateMePopup;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.library.services.readerengines.ReaderSDK;
import com.trello.rxlifecycle4.LifecycleTransformer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

import timber.log.Timber;

/** The reader: opens its intent's book in the Readium view or the page engine's view. */
public class BookReaderActivity extends MnoActivity implements ReaderScreen {
    /**
     * Null until show runs, so every method that forwards to it checks it first.
     */
    public BaseReaderView reader;
    public BookInfos book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runAfterApplicationInitialized(this::openBook);
    }

    private void openBook() {
        File file = new File(getIntent().getData().getPath());
        String named = getIntent().getStringExtra(ReaderIntents.READER_SDK);
        // An SDK named in the intent must match a ReaderSDK constant, or valueOf throws; without
        // one, the app's selected SDK is used.
        ReaderSDK sdk = named != null ? ReaderSDK.valueOf(named) : getBookariApplication().getSelectedReaderSdk();
        // Readium is used only for EPUB files; any other file type gets the page engine, whatever
        // the SDK.
        boolean readium = Mimetypes.fromFileName(file.getName()) == Mimetypes.EPUB && sdk == ReaderSDK.READIUM;
        // An exception from lookup, import or opening reaches onOpeningFailed instead of show.
        Observable.fromCallable(() -> load(file, readium)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(this::show, this::onOpeningFailed);
    }

    private BookReader load(File file, boolean readium) throws Exception {
        BookariApplication app = getBookariApplication();
        // Makes sure the shared stores exist for the current library before the book is looked up.
        AppComponents.of(app);
        BookInfos found = app.appData.findBook(file);
        // A file not yet in the library is read, inserted and has its metadata saved, so show
        // works with a stored book.
        if (found == null) {
            found = app.bookImporter.readInfos(file, false);
            app.library.bookDao.insert(found);
            app.library.saveBookMetadata(found);
        }
        // Set on the io thread before show reads it on the main thread.
        book = found;
        BookReader engine = readium ? new ReadiumBookReader(file) : new BookReader(file);
        engine.open();
        return engine;
    }

    private void show(BookReader engine) {
        BookariApplication app = getBookariApplication();
        // The engine's class decides the model and the view, so both match what load opened.
        boolean readium = engine instanceof ReadiumBookReader;
        ReaderModel model = readium ? new ReadiumReaderModel(book, app.getBookStore()) : new ReaderModel(book, app.getBookStore());
        ReaderPreferenceManager preferences = new ReaderPreferenceManager(app.getPreferences());
        ReaderArguments arguments = new ReaderArguments(book, model);
        // The view that is not Readium is always built for the COOKIE SDK.
        reader = readium ? new ReadiumReaderView(this, app.getPreferences(), preferences, app, app, arguments, getIntent())
                : new SdkBookReader(ReaderSDK.COOKIE, this, app.getPreferences(), preferences, app, app, arguments, getIntent());
        reader.onCreate();
        reader.openBook(book, engine);
        AppState.instance.bookInfos = book;
        // The reading notification is shown unless the user has turned the preference off.
        if (app.getPreferences().getBoolean("prefShowNotification", true)) {
            new NotificationProvider(this, app.getPreferences()).showNotification(book);
        }
        RateMePopup rateMe = new RateMePopup(this);
        if (rateMe.shouldShow()) {
            rateMe.show(null);
        }
    }

    private void onOpeningFailed(Throwable error) {
        Timber.w(error, "Opening %s", getIntent().getData());
        Toast.makeText(this, R.string.opening_book_error_message, Toast.LENGTH_LONG).show();
        // Closes the screen, since there is no book to show.
        finish();
    }

    public <T> LifecycleTransformer<T> getLifecycleTransformer() {
        return bindToLifecycle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the reader first; keys it does not handle, and any that arrive before it
        // exists, fall back to the default handling.
        return reader != null && reader.handleKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (reader != null) {
            reader.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reader != null) {
            reader.onReaderPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The reader's state is cleared before the activity's own teardown.
        if (reader != null) {
            reader.clearState();
        }
        super.onDestroy();
    }
}
