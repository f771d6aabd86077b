/*
 * Supplies the book-details screen with the actions and data that involve the book's file and the
 * cloud: it loads covers, fills the file path, name and size views, starts the folder picker for
 * moving a file, and saves a new cover. loadCover draws the stored cover file at once. When it is
 * given a loading view, it also runs a cover job on an IO thread and delivers the result on the
 * main thread. fillFileInfos picks the path view's icon and click handler from three facts:
 * whether the file exists, whether the book is local, and whether moving is possible. Cloud sync
 * is off for this presenter: isSyncable returns false and updateCloudStatus only hides the button.
 */
package app.library.bookinfos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import app.library.provider.DocumentProvider;
import lib.common.document.Document;
import app.covers.CoverStore;
import app.drm.DrmStore;
import app.engine.sync.CloudSynchronizer;
import app.engine.sync.CloudSynchronizerImpl;
import app.util2.AppUtils;
import app.helpers.NetworkInfo;
import app.library.task.LibDataManager;
import app.popup.PopupMenuBuilder;
import app.popup.PopupMenuItem;
import app.cloud.sync.CloudSyncManager;
import app.sync.config.SyncConfig;
import app.util.FolderUtils;
import app.core.ui.utils.ThemeUtils;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.explorer.FolderPickerActivity;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import com.bumptech.glide.Glide;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

public class BookInfosController extends BookInfoPresenter {

    public final CloudSyncManager syncManager;
    public final CloudSynchronizer cloudSynchronizer;
    public final DrmStore store;
    public final Glide imageLoader;
    /**
     * Set to true by BookInfosDetailsView.bindBookInfos when it writes a default language into a
     * book that had none.
     */
    public boolean modified;

    public BookInfosController(MnoActivity activity, CloudSynchronizer cloudSynchronizer, SyncConfig syncConfig, DocumentProvider<BookInfos> provider, CloudSyncManager syncManager) {
        super(activity, cloudSynchronizer, syncConfig, provider);
        this.cloudSynchronizer = cloudSynchronizer;
        this.syncManager = syncManager;
        // The activity's manager must be a LibDataManager or the cast throws ClassCastException;
        // its service registry becomes the DRM store.
        LibDataManager libraryService = (LibDataManager) activity.getManager();
        this.store = libraryService.serviceRegistry;
        // Glide.get returns the process-wide Glide instance; setCover clears its memory cache
        // after a cover changes.
        imageLoader = Glide.get(activity);
    }

    @Override
    public BookInfos getBookInfos(Document book) {
        // Plain cast: any Document that is not a BookInfos throws ClassCastException.
        return (BookInfos) book;
    }


    public final PopupMenuItem createMenuItem(PopupMenuBuilder menuBuilder, int titleRes, int iconRes, Runnable action) {
        // Resolves the title string and icon through the builder's context and wraps the action in
        // a MenuItemClickListener bound to the same builder.
        return new PopupMenuItem(menuBuilder.context.getString(titleRes), AppCompatResources.getDrawable(menuBuilder.context, iconRes), false, new MenuItemClickListener(menuBuilder, action));
    }


    public void loadCover(BookInfos bookInfos, ImageView cover, TextView coverLoading) {
        // The stored cover file is drawn right away, and CoverLoadCallback receives the outcome of
        // that load for this image view.
        AppUtils.loadCoverFile(cover, null, CoverStore.INSTANCE.coverFile(bookInfos), this.activity, new CoverLoadCallback(this, cover), true);
        if (coverLoading != null) {
            CoverCallable coverCallable = new CoverCallable(this, bookInfos);
            // Runs only when a loading view is given. defer builds the work at subscription time,
            // bindToLifecycle ends the subscription with the activity, the work runs on the IO
            // scheduler, and CoverConsumer updates the loading view on the main thread.
            Observable.defer(coverCallable)
                    .compose(activity.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CoverConsumer(this, bookInfos, coverLoading),
                            Functions.ON_ERROR_MISSING,
                            Functions.EMPTY_ACTION);

        }
    }

    public void fillFileInfos(BookInfos bookInfos, TextView filePathTextView, TextView fileNameTextView, TextView fileSizeTextView, boolean readOnly) {
        boolean noSync = bookInfos.getSynchroState().notLocal();
        boolean bookExists = bookInfos.fileExists();
        fileNameTextView.setText(bookInfos.fileName);

        // Moving or searching for a file needs a network connection and a screen that is not
        // read-only; otherwise an existing file can only be opened from the path view.
        boolean movePossible = NetworkInfo.isAvailable() && !readOnly;

        if (filePathTextView != null) {
            // Cleared first because the archived and alert branches set no listener, so a handler
            // from an earlier bind would otherwise stay active.
            filePathTextView.setOnClickListener(null);
            if (bookInfos.folder != null) {
                filePathTextView.setText(bookInfos.folder);
            }
            // For example, a missing file on a book that is not local always gets the archived
            // icon and no handler. A missing file on a local book, with network and not read-only,
            // gets the search icon and FileSearchClickListener.
            if (bookExists) {
                if (movePossible) {
                    setRightDrawable(filePathTextView, R.drawable.file_move_icon_round);
                    filePathTextView.setOnClickListener(new MoveFileClickListener(this, bookInfos));
                } else {
                    setRightDrawable(filePathTextView, -1);
                    filePathTextView.setOnClickListener(new OpenFileClickListener(this, bookInfos));
                }
            } else {
                if (noSync) {
                    setRightDrawable(filePathTextView, R.drawable.file_archived_icon_round);
                } else if (movePossible) {
                    setRightDrawable(filePathTextView, R.drawable.file_search_icon_round);
                    filePathTextView.setOnClickListener(new FileSearchClickListener(this, bookInfos));
                } else {
                    setRightDrawable(filePathTextView, R.drawable.alert_icon_round);
                }
            }
        }
        if (fileSizeTextView != null) {
            Context context = fileSizeTextView.getContext();
            Long fileSize = bookInfos.getFileSize();
            // A stored size of 0 is treated as unknown and the real length is read if the file is
            // on disk. For example, a stored 0 with a 2048-byte file shows 2048 bytes formatted; a
            // missing file shows 0.
            if (fileSize == 0 && bookInfos.fileExists()) {
                fileSize = bookInfos.getFile().length();
            }

            fileSizeTextView.setText(AppUtils.formatFileSize(context, fileSize));
        }
    }

    @Override
    public boolean isSyncable() {
        return false;
    }

    public final void startMoveFilePicker(BookInfos bookInfos) {
        File toMove = bookInfos.getFile();
        // The picker is confined to the sync folder only when sync is enabled and the book is not
        // local; otherwise null is passed as RESTRICTED_FOLDER.
        boolean bookIsForceSynced = syncManager.isSyncEnabled() && bookInfos.getSynchroState().notLocal();
        String restrictedFolder = bookIsForceSynced ? syncManager.getSyncFolder() : null;
        // A file with no parent path starts the picker in the default folder.
        String startFolder = toMove.getParent() != null ? toMove.getParent() : FolderUtils.getDefaultFolder();
        String fileName = toMove.getName();
        Intent toFolderPicker = new Intent(activity, FolderPickerActivity.class);
        File startDirectory = new File(startFolder);
        // Fall back to the default folder when the book's folder cannot be written to
        if (startDirectory.exists() && startDirectory.canWrite()) {
            toFolderPicker.putExtra("START_FOLDER", startFolder);
        } else {
            toFolderPicker.putExtra("START_FOLDER", FolderUtils.getDefaultFolder());
        }
        toFolderPicker.putExtra("RESTRICTED_FOLDER", restrictedFolder);
        toFolderPicker.putExtra("TITLE", activity.getString(R.string.move) + " " + fileName);
        toFolderPicker.putExtra("WRITE_ACCESS", true);
        // Request code 2 identifies this picker's result when it comes back to the activity.
        this.activity.startActivityForResult(toFolderPicker, 2);
    }

    public void setCover(BookInfos bookInfos, Bitmap coverBitmap) {
        if (coverBitmap != null) {
            CoverStore.INSTANCE.saveCover(bookInfos, coverBitmap);

            // The synchronizer must be a CloudSynchronizerImpl, because its fileHandler is used.
            // The document is updated before the cover file is pushed as a COVER.
            CloudSynchronizerImpl synchronizer = (CloudSynchronizerImpl) this.cloudSynchronizer;
            synchronizer.updateDocument(bookInfos);
            synchronizer.fileHandler.pushFile(bookInfos, CloudFileType.COVER);

            // The bitmap is recycled after saving, so callers must not use it afterwards. Glide's
            // memory cache is then cleared so the old cover is not served from memory, and the
            // refresh is posted through runOnUiThread.
            coverBitmap.recycle();
            imageLoader.clearMemory();
            activity.runOnUiThread(new CoverRefreshRunnable(this));
        }
    }

    public final void setRightDrawable(TextView view, int id) {
        // -1 means no icon. Any other id goes in the right-hand slot.
        if (id == -1) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            // Left, top and bottom are set to null as well, so any drawable already in those slots
            // is removed.
            view.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    AppCompatResources.getDrawable(view.getContext(), id), null);
        }
    }



    public void updateCloudStatus(BookInfos bookInfos, SynchroState synchroState, Button cloudStatusButton) {
        // Hides the button whatever sync state is passed in.
        ThemeUtils.setGone(cloudStatusButton);
    }

}
