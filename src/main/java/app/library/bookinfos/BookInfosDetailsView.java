/*
 * Fills the book-details screen for one BookInfos and keeps its buttons in step with the collapsed
 * and showActions flags. mapViews looks up the views this class uses and bindBookInfos
 * dereferences them, so mapViews has to run first; bind forwards to bindBookInfos with the
 * presenter cast to BookInfosController. bindBookInfos calls the parent bind, then writes title,
 * language, description, pages, dates, series, store logo, DRM account and cover into the views.
 * It also sets which sections are visible and attaches click listeners, then finishes with
 * updateButtons. updateButtons, canDelete and canShowLoanReturn all read collapsed and
 * showActions, so the delete and loan return buttons follow the same conditions as the actions
 * behind them.
 */
package app.library.bookinfos;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.core.format.SeriesFormatter;
import app.core.function.DocumentConverter;
import app.main.drm.DrmPlugin;
import lib.ebook.model.Store;
import app.util2.AppUtils;
import app.library.bookhelpers.BookInfosHelper;
import app.library.bookhelpers.BookInfosLoader;
import app.library.core.ActivityStarter;
import app.library.core.LanguageFilters;
import app.library.intents.BookIntents;
import app.library.task.BookDeleteTask;
import app.library.task.DocumentAction;
import app.util.common.DeviceUtils;
import app.core.ui.utils.ThemeUtils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.android.library.model.RatingDrawable;
import com.ixrovel.android.library.util.LanguageSpinnerManager;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.Locale;

import android.graphics.Bitmap;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import io.reactivex.rxjava3.functions.Consumer;
import org.apache.commons.lang3.StringUtils;
import timber.log.Timber;

public class BookInfosDetailsView extends BookInfoView {
    public final DrmPlugin dataSource;
    public Button detailsCloudStatusButton;
    public ExpandableTextView description;
    public View storeDownloadUrlLayout;
    public View storeDownloadUrlLayoutSeparator;
    public TextView storeDownloadUrl;
    public TextView expirationDate;
    public TextView permissionShow;
    public TextView permissionCopy;
    public TextView permissionPlay;
    public TextView deactivate;
    public TextView permissionPrint;
    public ImageView headerBackgroundImage;
    public ImageView rating;
    public TextView publisher;
    public View seriesLayout;
    public View seriesLayoutSeparator;
    public View pagesLayout;
    public View nbPagesLayoutSeparator;
    public TextView pages;
    public Button loanReturnButton;
    public View alreadyReturnedArea;
    public View buttonsSeparator;
    public View technicalArea;
    public Button changeCoverButton;
    public ImageButton moreButton;
    /**
     * True when the details are folded away; updateButtons uses it to slide the scroll view, fade
     * the header mask and switch the header image's scale type.
     */
    public boolean collapsed;
    public CollapsingToolbarLayout collapsingToolbar;
    public View nestedScrollView;
    public View headerBackgroundImageMask;
    public Spinner languageSpinner;
    public View openAsLayout;
    public Spinner openAsSpinner;
    public View openAsLayoutSeparator;
    public View storeLogoLayout;
    public View storeLogoLayoutSeparator;
    public ImageView storeLogo;
    public View drmAccountArea;
    public View drmAccountSeparator;
    public TextView drmAccount;
    public TextView fileSize;
    public TextView series;
    public BookInfosHelper bookInfosHelper;
    public BookInfosLoader bookInfosLoader;
    public TextView filePath;
    public TextView fileName;
    public View expirationDateArea;
    public View expirationDateSeparator;
    public View permissions;
    public TextView price;
    /**
     * Account id from the sync subscription; the cloud status button gets a click listener only
     * when this is above 0.
     */
    public int accountUuid;
    /**
     * Sync state read for the cloud status button during bindBookInfos.
     */
    public SynchroState synchroState;

    public BookInfosDetailsView(BookInfos bookInfos, BookInfos tmpBookInfos, DrmPlugin dataSource, boolean editor, DocumentConverter<BookInfos> convertCallable) {
        super(bookInfos, tmpBookInfos, convertCallable, editor);
        this.dataSource = dataSource;
    }

    @Override
    public DocumentAction createAction(BookInfoPresenter bookController, Runnable onDeleteCallback, Consumer onDeleted) {
        // The presenter must be a BookInfosController or the cast throws. The delete task hands
        // its request to onDeleted through AppUtils.acceptSafely.
        BookInfoPresenter bookInfosController = (BookInfosController) bookController;
        return new BookDeleteTask(bookInfosController.activity, onDeleteCallback, request -> AppUtils.acceptSafely(onDeleted, request));
    }

    @Override
    public boolean isActionsVisible() {
        return true;
    }

    @Override
    public void bind(BookInfoPresenter presenter) {
        bindBookInfos((BookInfosController) presenter);
    }

    @Override
    public boolean canDelete() {
        // Deleting is allowed only in the expanded view without actions, the same condition that
        // shows the delete button in updateButtons.
        return !showActions && !collapsed;
    }

    @Override
    public void openInLibrary(BookInfoPresenter bookController) {
        BookInfoPresenter presenter = (BookInfosController) bookController;
        BookInfos book = (BookInfos) document;
        MnoActivity activity = presenter.activity;
        // Builds a library intent for this book and passes the activity's finish method to it as a
        // callback.
        ActivityStarter.start(BookIntents.createLibraryIntent(activity, book, MnoActivityType.Library, null, activity::finish, true));
    }

    @Override
    public void mapViews(View mainView) {
        // The parent maps its own views first. The lookups below fill only this class's fields,
        // and any id absent from the layout leaves its field null.
        super.mapViews(mainView);
        collapsingToolbar = mainView.findViewById(R.id.collapsing_toolbar);
        nestedScrollView = mainView.findViewById(R.id.nested_scroll_view);
        languageSpinner = mainView.findViewById(R.id.language_spinner);
        openAsLayout = mainView.findViewById(R.id.openAs_layout);
        openAsLayoutSeparator = mainView.findViewById(R.id.openAs_layout_separator);
        openAsSpinner = mainView.findViewById(R.id.openAs_spinner);
        storeLogoLayout = mainView.findViewById(R.id.store_logo_layout);
        storeLogoLayoutSeparator = mainView.findViewById(R.id.store_logo_layout_separator);
        storeLogo = mainView.findViewById(R.id.store_logo);
        moreButton = mainView.findViewById(R.id.more_btn);

        expirationDateArea = mainView.findViewById(R.id.expirationDateArea);
        expirationDateSeparator = mainView.findViewById(R.id.expirationDate_layout_separator);
        expirationDate = mainView.findViewById(R.id.expirationDate);
        drmAccountArea = mainView.findViewById(R.id.drmAccountArea);
        drmAccountSeparator = mainView.findViewById(R.id.drmAccount_layout_separator);
        drmAccount = mainView.findViewById(R.id.drmAccount);
        storeDownloadUrlLayout = mainView.findViewById(R.id.store_download_url_layout);
        storeDownloadUrlLayoutSeparator = mainView.findViewById(R.id.store_download_url_layout_separator);
        storeDownloadUrl = mainView.findViewById(R.id.store_download_url);
        description = mainView.findViewById(R.id.description);
        technicalArea = mainView.findViewById(R.id.technical_area);
        filePath = mainView.findViewById(R.id.filepath);
        fileName = mainView.findViewById(R.id.filename);
        fileSize = mainView.findViewById(R.id.filesize);
        pagesLayout = mainView.findViewById(R.id.pages_layout);
        nbPagesLayoutSeparator = mainView.findViewById(R.id.nb_pages_layout_separator);
        pages = mainView.findViewById(R.id.pages);
        alreadyReturnedArea = mainView.findViewById(R.id.alreadyReturnedArea);
        loanReturnButton = mainView.findViewById(R.id.bookinfos_loan_return);
        buttonsSeparator = mainView.findViewById(R.id.btnsSeparator);
        changeCoverButton = mainView.findViewById(R.id.change_cover_btn);
        permissions = mainView.findViewById(R.id.permissions);
        permissionShow = mainView.findViewById(R.id.permission_show);
        permissionPrint = mainView.findViewById(R.id.permission_print);
        permissionCopy = mainView.findViewById(R.id.permission_copy);
        permissionPlay = mainView.findViewById(R.id.permission_play);
        headerBackgroundImage = mainView.findViewById(R.id.header_background_image);
        headerBackgroundImageMask = mainView.findViewById(R.id.header_background_image_mask);
        rating = mainView.findViewById(R.id.rating);
        publisher = mainView.findViewById(R.id.publisher);
        seriesLayout = mainView.findViewById(R.id.series_layout);
        seriesLayoutSeparator = mainView.findViewById(R.id.series_layout_separator);
        series = mainView.findViewById(R.id.series);
        detailsCloudStatusButton = mainView.findViewById(R.id.cloud_status_bookinfos_btn);
        price = mainView.findViewById(R.id.price);
        deactivate = mainView.findViewById(R.id.deactivate);

    }

    public final void clearLinkAndDrawables(TextView textView) {
        titleView.setOnClickListener(null);
        // Removes all four relative compound drawables from the given view.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(textView, null, null, null, null);
    }

    public void bindBookInfos(BookInfosController bookInfosController) {
        // The parent binding runs before everything below, which then adds to or overwrites the
        // shared views.
        super.bind(bookInfosController);

        // The helper and loader are rebuilt on every bind, so they always refer to the current
        // document.
        bookInfosHelper = new BookInfosHelper(bookInfosController.activity, (BookInfos) document);
        this.bookInfosLoader = new BookInfosLoader(bookInfosController.activity, (BookInfos) document);
        String title = ((BookInfos) document).getTitle();
        // The collapsing toolbar may be absent from the layout, hence the null check.
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(title);
        }

        bookInfosController.setTitle(titleView, (BookInfos) document);
        clearLinkAndDrawables(titleView);
        clearLinkAndDrawables(authorView);

        BookInfos languageBook = (BookInfos) document;
        // Books without a language get a default one, which marks the presenter as changed
        if (StringUtils.isEmpty(languageBook.getLanguage())) {
            languageBook.setMetadata(TypeMetadata.LANGUAGE, AppUtils.getDefaultLanguage(languageBook).toString());
            bookInfosController.modified = true;
        }
        // The spinner is set up for this book over Locale.getAvailableLocales() and then disabled,
        // so it only displays the language.
        LanguageSpinnerManager.setup(languageSpinner, languageBook, new LanguageSelectedListener(bookInfosController), LanguageFilters.DEFAULT,
                LanguageSpinnerManager.Type.LANGUAGE, Locale.getAvailableLocales());
        languageSpinner.setEnabled(false);

        String descriptionHtml = ((BookInfos) document).summary;
        // The description block is hidden when the summary is null; otherwise the summary is
        // parsed as HTML.
        ThemeUtils.setVisible(description, descriptionHtml != null);
        if (descriptionHtml != null) {
            description.setText(Html.fromHtml(descriptionHtml));
        }
        // Negative page counts are clamped before formatting, for example -1 becomes 0.
        int pageCount = Math.max(0, ((BookInfos) document).nbPages);
        pages.setText(AppUtils.formatPageCount(bookInfosController.activity, Integer.valueOf(pageCount)));
        bookInfosController.setDate(dateLastAccess, document.getLastAccessDate());
        String publisherName = ((BookInfos) document).getPublisher();
        if (publisher != null) {
            publisher.setText(publisherName);
        }
        clearLinkAndDrawables(publisher);

        rating.setImageResource(RatingDrawable.drawableFor(((BookInfos) document).getRating()));
        rating.setOnClickListener(new RatingClickListener(this, bookInfosController));

        String seriesText = SeriesFormatter.format((BookInfos) document);
        if (series != null) {
            series.setText(seriesText);
        }
        series.setOnClickListener(new SeriesClickListener(this, bookInfosController));

        // expirationDate holds epoch milliseconds. When it is null, setDate receives null and both
        // the area and its separator are hidden.
        bookInfosController.setDate(expirationDate, ((BookInfos) document).expirationDate != null ? new java.util.Date(((BookInfos) document).expirationDate) : null);
        boolean hasExpirationDate = ((BookInfos) document).expirationDate != null;
        ThemeUtils.setVisible(expirationDateArea, hasExpirationDate);
        ThemeUtils.setVisible(expirationDateSeparator, hasExpirationDate);

        BookInfos storeBook = (BookInfos) document;
        Integer storeId = storeBook.storeId;
        Store store;
        String logoUrl;
        boolean hasLogo;
        // A null or zero storeId means no store. A logo is shown only when the store is found and
        // getLogoUrl returns a non-empty URL for the current light or dark theme; every other path
        // leaves hasLogo false and logoUrl null.
        if (storeId != null && storeId.intValue() != 0) {
            store = bookInfosController.storeService.findStore(storeBook.storeId);
            if (store != null) {
                logoUrl = bookInfosController.storeService.getLogoUrl(store, false, DeviceUtils.isDarkTheme());
                hasLogo = StringUtils.isNotEmpty(logoUrl);
            } else {
                hasLogo = false;
                logoUrl = null;
            }
        } else {
            hasLogo = false;
            store = null;
            logoUrl = null;
        }
        if (hasLogo) {
            Context context = storeLogo.getContext();
            // Glide loads the logo as a bitmap, caches both source and decoded data on disk, and
            // skips the fade animation. An exception while starting the request is only logged.
            try {
                RequestBuilder<Bitmap> logoRequest = Glide.with(context).asBitmap().load(Uri.parse(logoUrl));
                logoRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                logoRequest.dontAnimate();
                logoRequest.into(storeLogo);
            } catch (Exception e) {
                Timber.e(e);
            }
            // The store menu button gets its listener only when a logo is shown, the same
            // condition that makes the logo layout visible.
            moreButton.setOnClickListener(new StoreMenuClickListener(bookInfosController, context, moreButton, store));
        }
        ThemeUtils.setVisible(storeLogoLayout, hasLogo);
        ThemeUtils.setVisible(storeLogoLayoutSeparator, hasLogo);

        drmAccount.setText(((BookInfos) document).drmAccount + " (" + ((BookInfos) document).drmVendor + ")");
        BookInfos drmBook = (BookInfos) document;
        // The DRM account row appears only when both the account and the vendor are set.
        boolean hasDrmAccount = drmBook.drmAccount != null && drmBook.drmVendor != null;
        ThemeUtils.setVisible(drmAccountArea, hasDrmAccount);
        ThemeUtils.setVisible(drmAccountSeparator, hasDrmAccount);

        ((BookInfos) document).getFile();
        // The open button is enabled when the book is REMOTE or its file exists, and only if the
        // book has not been returned. For example, a returned loan stays disabled even when its
        // file is on disk.
        openBookButton.setEnabled((((BookInfos) document).getSynchroState() == SynchroState.REMOTE || ((BookInfos) document).fileExists())
                && !((BookInfos) document).isReturned());

        // Read before the cloud status listener below, which depends on it.
        accountUuid = bookInfosController.syncManager.getSubscription().getAccountUuid();
        sharedWith.setOnClickListener(new ShareClickListener(this, bookInfosController));

        price.setOnClickListener(new PriceClickListener(bookInfosController));

        // No loading view is passed, so only the stored cover file is drawn and the background
        // cover job is skipped.
        bookInfosController.loadCover((BookInfos) document, headerBackgroundImage, null);

        if (arcProgress != null) {
            // Unread books hide the progress arc with INVISIBLE, which keeps its layout space.
            if (this.bookInfos.isUnread()) {
                arcProgress.setVisibility(View.INVISIBLE);
            } else {
                BookInfos progressBook = this.bookInfos;
                AppUtils.updateProgressView(progressBook.progress, progressBook, arcProgress);
            }
        }

        // The open button shows only when the actions are not displayed.
        ThemeUtils.setVisible(openBookButton, !showActions);
        // These sections are hidden on this screen whatever the book's data.
        ThemeUtils.setVisible(seriesLayout, false);
        ThemeUtils.setVisible(seriesLayoutSeparator, false);
        ThemeUtils.setVisible(pagesLayout, false);
        ThemeUtils.setVisible(nbPagesLayoutSeparator, false);
        ThemeUtils.setVisible(storeDownloadUrlLayout, false);
        ThemeUtils.setVisible(storeDownloadUrlLayoutSeparator, false);
        ThemeUtils.setVisible(technicalArea, false);
        ThemeUtils.setVisible(permissions, false);
        // The loan return visibility set here is recomputed by updateButtons just below, which
        // also requires the expanded view without actions.
        ThemeUtils.setVisible(loanReturnButton, ((BookInfos) document).isLoan());
        ThemeUtils.setVisible(buttonsSeparator, ((BookInfos) document).isLoan());
        ThemeUtils.setVisible(alreadyReturnedArea, ((BookInfos) document).isReturned());
        ThemeUtils.setVisible(price, StringUtils.isBlank(this.bookInfos.price));

        updateButtons();

        loanReturnButton.setOnClickListener(new LoanReturnClickListener(this, bookInfosController));
        changeCoverButton.setOnClickListener(new EditCoverClickListener(this, bookInfosController));
        headerBackgroundImage.setOnClickListener(new ImageClickListener(this));
        if (detailsCloudStatusButton != null) {
            // The state is stored in synchroState; the controller's updateCloudStatus then hides
            // this button.
            SynchroState state = synchroState = bookInfosController.getSyncState(document);
            bookInfosController.updateCloudStatus((BookInfos) document, state, detailsCloudStatusButton);
            // Without a subscription account id above 0, the button gets no click listener.
            if (accountUuid > 0) {
                detailsCloudStatusButton.setOnClickListener(new CloudStatusClickListener(this, bookInfosController));
            }
        }
    }

    public final void updateButtons() {
        // The change cover button is hidden whatever the state.
        ThemeUtils.setVisible(changeCoverButton, false);
        // Delete and loan return follow the same conditions as canDelete and canShowLoanReturn.
        ThemeUtils.setVisible(deleteButton, !collapsed && !showActions);
        ThemeUtils.setVisible(loanReturnButton, canShowLoanReturn());
        ThemeUtils.setVisible(buttonsSeparator, canShowLoanReturn());

        // Collapsing slides the scroll view down by its own height and fades the header mask out;
        // expanding returns both. Before the first layout pass the height is 0, so the collapsed
        // slide has no visible effect.
        nestedScrollView.animate().translationY(collapsed ? nestedScrollView.getHeight() : 0);
        headerBackgroundImageMask.animate().alpha(collapsed ? 0 : 1);
        // When collapsed, FIT_CENTER shows the whole cover; when expanded, CENTER_CROP fills the
        // header.
        headerBackgroundImage.setScaleType(collapsed ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Whether the loan return button is shown: a loaned book in the expanded view, without actions.
     */
    public final boolean canShowLoanReturn() {
        return ((BookInfos) document).isLoan() && !collapsed && !showActions;
    }
}
