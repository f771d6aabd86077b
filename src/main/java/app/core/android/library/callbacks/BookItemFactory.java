/*
 * Serves a library list of any BookInfos subtype. create inflates a row layout into a
 * BookViewHolder without attaching it to the parent. bind fills that holder from a book, and open
 * has the document library record the book before the adapter listener opens it. bind copes with
 * row layouts that lack cloud-state or rating views, and it touches cover files only when covers
 * are shown.
 */
package app.core.android.library.callbacks;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.core.ui.utils.ThemeUtils;
import app.covers.CoverStore;
import app.model.core.docs.handlers.DocumentLibrary;
import app.reader.common.library.views.adapter.DocumentAdapter;
import app.util2.AppUtils;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.ui.adapters.BookViewHolder;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.File;

/** Makes and fills the library's book rows, and opens a book (recording the opening). */
public class BookItemFactory<T extends BookInfos> {
    public static final int DISPLAY_FILE_NAMES = 1;

    public final Activity activity;
    public final DocumentLibrary<T> library;
    public final DocumentAdapter.AdapterListener<T> listener;

    public BookItemFactory(Activity activity, DocumentLibrary<T> library, DocumentAdapter.AdapterListener<T> listener) {
        this.activity = activity;
        this.library = library;
        this.listener = listener;
    }

    public BookViewHolder create(ViewGroup parent, int layout) {
        return new BookViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    public void bind(BookViewHolder holder, T book, boolean showCover, int displayMode, CoverStore covers) {
        ThemeUtils.setTextSafe(holder.title, book.getDisplayName());
        // In display mode 1 the author line shows the file name. Every other mode shows the
        // author.
        ThemeUtils.setTextSafe(holder.author, displayMode == DISPLAY_FILE_NAMES ? book.fileName : book.author);
        if (holder.cloudState != null) {
            holder.cloudState.setText(stateLabel(book.getSynchroState()));
        }
        if (holder.rating != null) {
            holder.rating.setRating(book.rating);
        }
        // The progress view is reset to hidden on every bind, whatever the row showed before.
        ThemeUtils.setVisible(holder.progress, false);
        ThemeUtils.setVisible(holder.cover, showCover);
        if (showCover) {
            File cover = covers.coverFile(book);
            // A cover file that does not exist is passed as a null URI, alongside the light-theme
            // no-cover drawable.
            AppUtils.loadCoverIntoImageView(holder.cover, null, cover.exists() ? cover.toURI().toString() : null, activity,
                    activity.getDrawable(R.drawable.no_cover_theme_light));
        }
    }

    public void open(T book) {
        library.touch(book);
        listener.openDocument(book);
    }

    /**
     * REMOTE maps to the remote title, SYNC and PENDING_SYNC share the sync label, and every other
     * state falls to the local label.
     */
    private static int stateLabel(SynchroState state) {
        switch (state) {
            case REMOTE:
                return R.string.cloud_remote_title;
            case SYNC:
            case PENDING_SYNC:
                return R.string.cloud_sync_label;
            default:
                return R.string.cloud_local_label;
        }
    }
}
