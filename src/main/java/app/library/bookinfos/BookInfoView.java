/*
 * Holds the widgets of a book-details screen for one document and its BookInfos, and wires them to
 * a presenter. mapViews must run before bind: it looks the widgets up by id and tags several of
 * them with this object, so code holding only the View can reach it. bind fills the dates, tag and
 * collection labels, title and author through the presenter and attaches the click listeners. It
 * also sets the visibility of the delete button and the action bar from the canDelete and
 * isActionsVisible hooks. Subclasses also provide opening the document in the library and the
 * document action factory.
 */
package app.library.bookinfos;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.library.task.DeleteRequest;
import app.library.task.DocumentAction;
import app.core.ui.utils.ThemeUtils;
import core.data.library.LibraryItem;
import io.reactivex.rxjava3.functions.Consumer;
import lib.common.document.Document;
import lib.common.repository.DocumentHandler;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public abstract class BookInfoView<T extends Document, S extends LibraryItem, P extends BookInfoPresenter<T>> {

    public final DocumentHandler<T> documentHandler;
    public boolean showActions;
    public Button openBookButton;
    public TextView titleView;
    /**
     * In case document is a book, the author name.
     */
    public TextView authorView;
    public ArcProgress arcProgress;
    public TextView tagsIconButton;
    public TextView collectionsIconButton;
    public TextView sharedWith;
    public TextView dateCreation;
    public TextView dateLastAccess;
    public TextView cloudStatus;
    public TextView cloudStatusButton;
    public Button deleteButton;
    public View globalActionsButtons;
    public T document;
    public BookInfos bookInfos;

    public BookInfoView(T document, BookInfos bookInfos, DocumentHandler<T> documentHandler, boolean showActions) {
        this.document = document;
        this.bookInfos = bookInfos;
        this.documentHandler = documentHandler;
        this.showActions = showActions;
    }

    public void bind(P presenter) {
        if (dateCreation != null) {
            presenter.setDate(dateCreation, document.getCreationDate());
        }

        // The tag and collection buttons appear only when the presenter allows sync and the
        // document is a BOOK. Otherwise both are removed from layout, so a syncable document of
        // another type still hides them.
        boolean isSyncable = presenter.isSyncable() && document.getType() == DocumentType.BOOK;
        if (isSyncable) {
            if (tagsIconButton != null) {
                String tagsString = document.getMetadataLabel(TypeMetadata.TAG);
                // Because alwaysVisible is true, a document with no tags still shows the button,
                // labelled with tag_action_label.
                presenter.setCollectionLabel(tagsIconButton, true, tagsString, R.string.tag_action_label);
            }
            if (collectionsIconButton != null) {
                String collectionsString = document.getMetadataLabel(TypeMetadata.COLLECTION);
                presenter.setCollectionLabel(collectionsIconButton, true, collectionsString, R.string.arrange_label);
            }
        } else {
            ThemeUtils.setGone(tagsIconButton);
            ThemeUtils.setGone(collectionsIconButton);
        }

        // shared
        document.getType();
        ThemeUtils.setVisible(sharedWith, false);
        presenter.getBookInfos(document);

        // cloud status
        if (cloudStatus != null) {
            presenter.hideCloudStatus(document, cloudStatus, false);
        }

        presenter.setTitle(titleView, bookInfos);

        presenter.setAuthor(authorView, bookInfos);

        // These four buttons are dereferenced without null checks, so the mapped layout must
        // contain them.
        openBookButton.setOnClickListener(new OpenBookClickListener(this, presenter));
        deleteButton.setOnClickListener(new DeleteDocumentClickListener(this, presenter));
        tagsIconButton.setOnClickListener(new TagsClickListener(this, presenter));
        collectionsIconButton.setOnClickListener(new CollectionsClickListener(this, presenter));
        // The cloud status button is removed from layout and given a listener that does nothing.
        ThemeUtils.setGone(cloudStatusButton);
        ThemeUtils.setOnClickListener(cloudStatusButton, v -> {
        });

        canDelete();

        // Visibility
        ThemeUtils.setVisible(deleteButton, canDelete());

        boolean visible = isActionsVisible();
        ThemeUtils.setVisible(globalActionsButtons, visible);
        if (!visible) {
            // When the actions are hidden, the bar's CoordinatorLayout behavior is cleared, so the
            // hidden bar takes no part in the coordinated layout. The cast requires the bar's
            // layout params to be CoordinatorLayout.LayoutParams.
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) globalActionsButtons.getLayoutParams();
            lp.setBehavior(null);
        }
    }

    /**
     * Ignores the delete request and only finishes the presenter's activity.
     */
    public void close(P presenter, DeleteRequest<T> request) {
        presenter.activity.finish();
    }

    public abstract boolean canDelete();

    public abstract boolean isActionsVisible();

    public abstract void openInLibrary(P presenter);

    public abstract DocumentAction<T> createAction(P presenter, Runnable onDocumentDissociated, Consumer<DeleteRequest<T>> onRevealFile);

    /**
     * Any widget that is missing from the inflated layout stays null.
     */
    public void mapViews(View view) {
        openBookButton = view.findViewById(R.id.bookinfos_open_book);
        titleView = view.findViewById(R.id.book_title_view);
        authorView = view.findViewById(R.id.book_author);
        arcProgress = view.findViewById(R.id.arc_progress);
        tagsIconButton = view.findViewById(R.id.tags_icon_btn);
        collectionsIconButton = view.findViewById(R.id.collections_icon_btn);
        sharedWith = view.findViewById(R.id.shared_with);
        dateCreation = view.findViewById(R.id.date_creation);
        dateLastAccess = view.findViewById(R.id.date_lastaccess);
        cloudStatus = view.findViewById(R.id.cloud_status);
        cloudStatusButton = view.findViewById(R.id.cloud_status_btn);
        deleteButton = view.findViewById(R.id.delete_document);
        globalActionsButtons = view.findViewById(R.id.global_actions_buttons);

        if (tagsIconButton != null) {
            tagsIconButton.setTag(this);
        }
        if (collectionsIconButton != null) {
            collectionsIconButton.setTag(this);
        }
        if (sharedWith != null) {
            sharedWith.setTag(this);
        }
        if (cloudStatus != null) {
            cloudStatus.setTag(this);
        }
    }
}
