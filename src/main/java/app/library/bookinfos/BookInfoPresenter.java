/*
 * Holds the services a book-details screen needs and fills its text views from a document's data.
 * Services are read from the activity's manager in the constructor, so the activity must already
 * have one. Subclasses supply the BookInfos for a document and say whether it can be synced, and
 * the view's bind and some fill-in methods call these hooks. Each fill-in method sets the view's
 * visibility through ThemeUtils before it sets any text.
 */
package app.library.bookinfos;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.library.provider.DocumentProvider;
import app.core.ui.utils.ThemeUtils;
import app.platform.AndroidStringProvider;
import core.data.library.LibraryDataSource;
import core.data.library.LibraryManager;
import app.util2.AppUtils;
import app.util2.ReaderEnvironment;
import lib.common.document.Document;
import app.core.repository.DocumentRepository;
import lib.ebook.service.StoreService;
import org.apache.commons.lang3.StringUtils;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.Date;

public abstract class BookInfoPresenter<T extends Document> {

    public final MnoActivity activity;
    public final DocumentProvider<T> bookProvider;
    public final DocumentRepository<T> repository;
    public final LibraryManager library;
    public final StoreService storeService;
    public final LibraryDataSource dataSource;
    public final ReaderEnvironment environment;
    public boolean pending;

    public BookInfoPresenter(MnoActivity activity, DocumentRepository<T> repository, LibraryDataSource dataSource, DocumentProvider<T> bookProvider) {
        environment = new AndroidStringProvider(activity);
        this.repository = repository;
        library = activity.getManager().library;
        storeService = activity.getManager().storeService;
        this.dataSource = dataSource;
        this.bookProvider = bookProvider;
        this.activity = activity;
    }

    @NonNull
    public SynchroState getSyncState(T document) {
        return repository.getSynchroState(document);
    }

    /**
     * A null infos hides the view. Otherwise a null or empty author falls back to the
     * unknown_author string, so an author of "" shows that label.
     */
    public void setAuthor(TextView view, BookInfos infos) {
        ThemeUtils.setVisible(view, infos != null);
        if (infos != null) {
            String author = infos.getAuthor();
            if (author == null) {
                author = "";
            }

            if (StringUtils.isEmpty(author)) {
                author = this.activity.getString(R.string.unknown_author);
            }

            view.setText(author);
        }
    }

    public void setTitle(TextView view, BookInfos infos) {
        ThemeUtils.setVisible(view, infos != null);
        if (infos != null) {
            view.setText(infos.title);
        }

        this.isSyncable();
    }


    /**
     * A null date, or one at epoch zero (getTime() == 0), clears the text instead of showing a
     * relative date.
     */
    public void setDate(TextView view, Date date) {
        CharSequence text = date == null || date.getTime() == 0 ? "" : AppUtils.formatRelativeDate(
                this.activity, date).toString();
        view.setText(text);
    }

    /**
     * The view is visible when alwaysVisible is set or the label is non-empty. It then shows the
     * label if there is one, or else the default string resource. With alwaysVisible false and no
     * label, the view is hidden and its old text is left in place.
     */
    public final void setCollectionLabel(TextView view, boolean alwaysVisible, String label, @StringRes int defaultLabel) {
        boolean visible = false;
        boolean hasLabel = !AppUtils.isNullOrEmpty(label);
        if (alwaysVisible || hasLabel) {
            visible = true;
        }

        ThemeUtils.setVisible(view, visible);
        if (visible) {
            if (hasLabel) {
                view.setText(label);
            } else {
                view.setText(defaultLabel);
            }
        }
    }

    public void hideView(T document, TextView view) {
        ThemeUtils.setVisible(view, false);
        this.getBookInfos(document);
    }

    /**
     * Ignores document and force and removes the view from layout.
     */
    public void hideCloudStatus(T document, TextView view, boolean force) {
        ThemeUtils.setGone(view);
    }

    public abstract BookInfos getBookInfos(T document);

    public abstract boolean isSyncable();
}
