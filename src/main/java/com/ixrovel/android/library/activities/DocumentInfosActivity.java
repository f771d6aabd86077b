/*
 * Provides the shared base for a book's details screen. onCreate starts the engine if the library
 * is not yet initialised, then fills the store, converter, cloud sync manager and a synchroniser
 * bound to the library, and only then inflates the subclass layout and toolbar. Subclasses set
 * document, bookInfos and controller, and supply the layout, toolbar, display refresh and
 * shared-book callbacks. Edits are flagged on the controller through mustSave, and onPause, only
 * when the screen is finishing, pushes bookInfos through the synchroniser once and clears the
 * flag.
 */
package com.ixrovel.android.library.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.appdata.AppData;
import app.cloud.sync.CloudSyncManager;
import app.core.cloud.sharing.SharedBooksListener;
import app.core.cloud.sharing.SharedBooksResult;
import app.core.function.DocumentConverter;
import app.engine.sync.CloudSynchronizer;
import app.engine.sync.CloudSynchronizerImpl;
import app.library.bookinfos.BookInfosController;
import app.library.bookinfos.BookInfosDetailsView;
import app.library.provider.DocumentProvider;
import app.model.library.documents.storage.LocalBookStore;
import app.sync.config.SyncConfig;
import core.data.library.LibraryManager;
import lib.common.document.Document;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.BookInfos;

/** A document's details page: holds what its parts use, saves changes on close. */
public abstract class DocumentInfosActivity<T extends Document, M, C extends BookInfosController> extends MnoActivity implements DocumentProvider<T> {
    public AppData app;
    public T document;
    public BookInfos bookInfos;
    public LocalBookStore store;
    public LibraryManager library;
    public C controller;
    public BookInfosDetailsView detailsView;
    public View rootView;
    public CloudSynchronizer cloudSynchronizer;
    public final SyncConfig syncConfig = new SyncConfig();
    public CloudSyncManager cache;
    public DocumentConverter<BookInfos> documentHandler;

    public static Intent createIntent(Context context, BookInfos book) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("book://" + book.id), context, BookInfosActivity.class);
    }

    public abstract DocumentType getDocumentType();

    public abstract int getLayoutId();

    public abstract int getToolbarId();

    public abstract void refreshDisplay();

    public abstract void onRefreshSharedBooks(SharedBooksListener refreshTask, SharedBooksResult booksResult);

    public abstract void onRefreshSharedBooksFailed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine must be initialised before the stores and library are read below.
        // startupManager comes from MnoActivity.onCreate and is null when no start was launched
        // there.
        if (!getBookariApplication().library.initialized) {
            getBookariApplication().initEngine(this, startupManager);
        }
        AppComponents components = AppComponents.of(getBookariApplication());
        app = getApp();
        store = AppComponents.stores.bookStore;
        documentHandler = AppComponents.stores.bookHolder;
        cache = components.services.cloudSyncManager;
        cloudSynchronizer = new CloudSynchronizerImpl(getBookariApplication().library);
        rootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(rootView);
        setSupportActionBar(findViewById(getToolbarId()));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void mustSave() {
        controller.modified = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving only when finishing keeps a rotation or backgrounding from pushing the edits
        // early. Nothing is sent while the controller is marked pending. The flag is cleared
        // before the update, so a later pause cannot send it again.
        if (isFinishing() && controller != null && controller.modified && !controller.pending) {
            controller.modified = false;
            cloudSynchronizer.update(bookInfos);
        }
    }
}
