/*
 * Drives the Readium-based reader screen: it sets up the toolbar and pagination control, then
 * builds the web view page view and wires it into the shared renderer, touch dispatcher and layout
 * helper. When a book opens, it reads the package to set up gesture limits and the pagination
 * choices, then hands the resolved location to the page view. A sliding page screenshot with a
 * fading shadow is driven through animateScreenshot, slideScreenshot and resetScreenshot, and
 * these also update swipe fields on the model. Swipes, page turns and screenshots are all refused
 * until onBookOpened has created the gesture state.
 */
package app.reader.readium;

import app.core.library.Bookmark;
import app.util.startup.data.DataManagerInterface;
import app.reader.host.ReaderActivityHost;
import app.reader.host.ReaderArguments;
import app.core.main.reader.model.ReaderModel;
import app.core.main.reader.model.engines.readium.ReadiumReaderModel;
import app.reader.overlay.BaseReaderView;
import app.reader.overlay.PageView;
import app.reader.overlay.PaginationController;
import app.reader.overlay.ViewHelper;
import app.core.main.reader.web.ReaderWebViewFragment;
import app.core.ui.utils.ThemeUtils;
import app.util2.ReaderEnvironment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.GestureDirection;
import com.ixrovel.android.library.model.ReaderAction;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.android.reader.views.EpubWebView;
import com.ixrovel.android.reader.views.Pagination;
import com.ixrovel.android.reader.views.readium.ReadiumPageView;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;
import app.ebook.core.engine.readium.reader.DisableGesturesState;
import app.ebook.core.engine.readium.reader.ReadiumBookReader;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * The public fields are filled in stages: onCreate sets the pagination controller and overlay
 * views, createWebViewFragment sets pageView and webView, and onBookOpened sets bookReader and
 * disableGesturesState.
 */
public class ReadiumReaderView extends BaseReaderView implements PaginationController.PaginationListener {
    public CardView screenshotContainer;
    public View pageMask;
    public View pageShadow;
    public View bookmarkButton;
    public PaginationController paginationController;
    public ReadiumBookReader bookReader;
    public DisableGesturesState disableGesturesState;
    public EpubWebView webView;
    public ReadiumPageView pageView;
    public Pagination pagination;

    public ReadiumReaderView(Context context, SharedPreferences sharedPreferences, ReaderPreferenceManager readerPreferenceManager, DataManagerInterface dataManagerInterface, ReaderEnvironment environment, ReaderArguments arguments, Intent intent) {
        super(context, sharedPreferences, readerPreferenceManager, dataManagerInterface, environment, arguments, intent);
    }

    /**
     * The bookmark argument is ignored, and the whole options menu is rebuilt through the host
     * activity.
     */
    @Override
    public void refreshOptionsMenu(Bookmark bookmark) {
        ((ReaderActivityHost) this.viewHolder).activity.supportInvalidateOptionsMenu();
    }

    @Override
    public ReaderSDK getReaderSdk() {
        return ReaderSDK.READIUM;
    }

    @Override
    public ReaderModel getReaderModel() {
        return (ReadiumReaderModel) this.model;
    }

    @Override
    public PageView getPageView() {
        return this.pageView;
    }

    @Override
    public void onReaderPause() {
    }

    @Override
    public ReaderAction getDefaultAction() {
        return ReaderAction.SHOW_MENU;
    }

    @Override
    public int getMenuResId() {
        return R.menu.toolbar_epub3_reader;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.epub3_reader;
    }

    @Override
    public boolean acceptsAction(int action) {
        return true;
    }

    /**
     * The pagination and bookmark items are handled here, and the table of contents and progress
     * items send the Readium model to fixed target names. Any other id falls through to the base
     * class, whose result is returned.
     */
    @Override
    public boolean onItemClicked(int itemId, View view) {
        if (itemId == R.id.epub3_pagination) {
            this.paginationController.onPaginationClicked(view);
            return true;
        } else if (itemId == R.id.bookmark) {
            this.bookmarkManager.toggleBookmark(this.model.getCurrentBookmark());
            return true;
        } else if (itemId == R.id.table_of_contents_item) {
            ((ReadiumReaderModel) this.model).navigateTo("home");
            return true;
        } else if (itemId == R.id.progress_item) {
            ((ReadiumReaderModel) this.model).navigateTo("sommaire");
            return true;
        } else {
            return super.onItemClicked(itemId, view);
        }
    }

    @Override
    public boolean usesSidebar() {
        return false;
    }

    /**
     * The pagination is Horizontal until the page view is built, and createWebViewFragment hands
     * this value to the page view.
     */
    @Override
    public void onCreate() {
        this.pagination = Pagination.Horizontal;
        super.onCreate();
        this.paginationController = new PaginationController(this.context, ((ReaderActivityHost) this.viewHolder).getToolbar());
        this.paginationController.listener = this;
        this.screenshotContainer = (CardView) findView(R.id.screenshot_container);
        ImageView imageView = (ImageView) findView(R.id.screenshot_image_view);
        this.pageMask = findView(R.id.pageMask);
        this.pageShadow = findView(R.id.pageShadow);
    }

    @Override
    public boolean supportsHighlight() {
        return false;
    }

    @Override
    public boolean onSwipe(GestureDirection gestureDirection) {
        // The gesture state must exist and swiping must be enabled before the base class gets to
        // decide.
        return this.disableGesturesState != null && !this.disableGesturesState.isSwipeDisabled() && super.onSwipe(gestureDirection);
    }

    @Override
    public boolean isReflowable() {
        // Returns false when there is no reader, when it is closed, when it has no rendition info,
        // or when that info reports a fixed layout, so only an open reflowable book gives true.
        return !(bookReader == null || bookReader.closed || bookReader.getRenditionInfo() == null || bookReader.getRenditionInfo().isFixedLayout(bookReader.bookPackage));
    }

    @Override
    public void createWebViewFragment(boolean reflowable) {
        // The stub is inflated first so that the fragment it holds can be found by id on the next
        // line.
        ViewStub viewStub = (ViewStub) findView(R.id.xpub_web_view_stub);
        viewStub.inflate();
        ReaderWebViewFragment webFragment = (ReaderWebViewFragment) ((ReaderActivityHost) this.viewHolder).activity.getSupportFragmentManager().findFragmentById(R.id.xpub_web_view_fragment);
        webFragment.preferenceManager = this.preferenceManager;
        // A reflowable book uses one page view and a fixed layout book uses another.
        View foundView = findView(reflowable ? R.id.reflowable_page_view : R.id.fixed_layout_page_view);
        // The page view may still be an unexpanded stub
        this.pageView = foundView instanceof ViewStub ? (ReadiumPageView) ((ViewStub) foundView).inflate() : (ReadiumPageView) foundView;
        this.pageView.init(this, webFragment);
        this.webView = webFragment.webView;
        webFragment.pageView = this.pageView;
        this.pageView.setAnnotationRenderer(getAnnotationRenderer());
        // Renderer, layout helper and touch dispatcher all get the same page view, so they act on
        // the view just built.
        this.pageRenderer.setPageView(this.pageView);
        this.pageRenderer.setMagnifierBitmapPortionProvider(null);
        this.pageRenderer.setMagnifyingGlassDrawer(this.pageView);
        // The base class keeps its own pageView field, hidden here by this class's field, so both
        // have to point at the new view.
        super.pageView = this.pageView;
        this.pageView.setEmptySpace(this.emptySpaceView);
        this.layoutHelper.pageView = this.pageView;
        this.pageRenderer.setLayoutProvider(this.pageView.getLayoutProvider());
        // Hard page mode is on only for fixed layout books.
        this.touchDispatcher.setHardPageMode(!reflowable);
        this.touchDispatcher.setPageView(this.pageView);
        this.pageView.setLockView(findView(R.id.lock));
        this.pageView.setPagination(this.pagination);
        this.bookmarkButton = findView(R.id.bookmark);
        this.bookmarkButton.setOnClickListener(this.clickListener);
        // The bookmark button gets its click listener but starts hidden.
        ThemeUtils.setVisibility(this.bookmarkButton, false);
        initToolbar(((ReaderActivityHost) this.viewHolder).getToolbar());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ReadiumPageView readiumPageView = this.pageView;
        // A configuration change can come before the page view exists, so the reload runs only
        // once it has been created.
        if (readiumPageView != null) {
            readiumPageView.reloadBookOnPosition(configuration);
        }
    }

    @Override
    public void onBookOpened(BookInfos bookInfos, BookReader bookReader) {
        // The base class runs first, and after that every early return leaves disableGesturesState
        // null, which keeps swipes, page turns and screenshots disabled.
        super.onBookOpened(bookInfos, bookReader);
        this.bookReader = (ReadiumBookReader) bookReader;
        if (this.bookReader == null) {
            Log.e("ReadiumReaderView", "onBookOpened - bookReader is null");
            return;
        }
        org.readium.sdk.android.Package bookPackage = this.bookReader.bookPackage;
        if (bookPackage == null) {
            Log.e("ReadiumReaderView", "onBookOpened - bookReader=" + bookReader + ", bookReader.getPackage() is null");
            return;
        }
        // Gesture state exists only once a book with a package has opened. Until then onSwipe,
        // isScreenshotAllowed and isPageTurnAllowed refuse.
        this.disableGesturesState = new DisableGesturesState(bookPackage.getDisableGestures());
        // A "pre-paginated" rendition layout selects Pagination.None and anything else selects
        // Horizontal. Vertical is always offered as the second choice, and the toolbar button
        // shows the icon for the chosen mode.
        boolean prePaginated = StringUtils.equals("pre-paginated", this.bookReader.bookPackage.getRenditionLayout());
        Pagination pagination = prePaginated ? Pagination.None : Pagination.Horizontal;
        this.paginationController.paginations = Arrays.asList(pagination, Pagination.Vertical);
        this.paginationController.currentPagination = pagination;
        this.paginationController.toolbar.setButtonDrawable(R.id.epub3_pagination, pagination.drawable);
        ViewHelper.updateButton(((ReaderActivityHost) this.viewHolder).getToolbar(), R.id.epub3_pagination, prePaginated);
        // The stored location is first resolved by the reader and written back into the model,
        // then passed to the page view. The page view set up in createWebViewFragment must already
        // exist by this point.
        this.model.state.location = bookReader.resolveLocation(this.model.state.location);
        this.pageView.onBookOpened(this.model.state.location);
    }

    @Override
    public boolean hideBookmarkItem(Menu menu) {
        // The base class runs first, then the bookmark item is hidden if the menu has one, and
        // true is always returned.
        super.hideBookmarkItem(menu);
        MenuItem findItem = menu.findItem(R.id.bookmark);
        if (findItem != null) {
            findItem.setVisible(false);
        }
        return true;
    }

    @Override
    public int getScreenshotWidth() {
        return this.screenshotContainer.getWidth();
    }

    @Override
    public int getScreenshotX() {
        return (int) this.screenshotContainer.getX();
    }

    @Override
    public boolean isScreenshotAllowed() {
        // A screenshot is allowed only when gesture state exists and neither navigation nor
        // swiping is disabled.
        return (this.disableGesturesState == null || this.disableGesturesState.isNavigationDisabled() || this.disableGesturesState.isSwipeDisabled()) ? false : true;
    }

    @Override
    public void animateScreenshot(int x, int duration, Runnable runnable) {
        // A zero duration puts the screenshot back at once
        if (duration == 0) {
            resetScreenshot();
        } else {
            this.screenshotContainer.animate().x((float) x).setDuration((long) duration).setInterpolator(new DecelerateInterpolator()).withEndAction(new EndActionRunnable(runnable)).start();
            this.pageShadow.animate().alpha(1.0f - (Math.abs((float) x) / ((float) getPageWidth()))).setDuration((long) duration).setInterpolator(new DecelerateInterpolator()).start();
        }
    }

    @Override
    public void slideScreenshot(float x, int width) {
        // Zero-duration animations make the screenshot follow the finger at once, and the shadow
        // alpha uses the width passed in, not the page width.
        this.screenshotContainer.animate().x(x).setDuration(0).start();
        this.pageShadow.animate().alpha(1.0f - (Math.abs(x) / ((float) width))).setDuration(0).start();
    }

    @Override
    public boolean isPageTurnAllowed() {
        // Needs the base check, a gesture state and navigation not disabled, so page turns stay
        // blocked until a book with a package has opened.
        return super.isPageTurnAllowed() && disableGesturesState != null && !disableGesturesState.isNavigationDisabled();
    }

    /**
     * Puts the screenshot back at x = 0, hides it along with the shadow, and clears the model's
     * visible and sliding flags and its swipe offset.
     */
    public void resetScreenshot() {
        ThemeUtils.setGone(this.screenshotContainer);
        this.screenshotContainer.clearAnimation();
        this.screenshotContainer.setX(0.0f);
        ((ReadiumReaderModel) this.model).screenshotVisible = false;
        ThemeUtils.setGone(this.pageShadow);
        this.model.state.swipeOffset = 0;
        ((ReadiumReaderModel) this.model).screenshotSliding = false;
    }

    @Override
    public void clearState() {
    }

    @Override
    public ReaderAction filterAction(ReaderAction readerAction) {
        // Font decrease, font increase and theme selection become NONE when the book's style is
        // locked, and all other actions pass through unchanged.
        return (!readerAction.oneOf(ReaderAction.FONT_DEC, ReaderAction.FONT_INC, ReaderAction.SELECT_THEME) || !((ReadiumReaderModel) this.model).getBook().isStyleLocked()) ? readerAction : ReaderAction.NONE;
    }

    @Override
    public boolean isBeyondTouchSlop(float distance) {
        // The comparison is strict, so a distance exactly equal to the scaled touch slop does not
        // count as beyond it.
        return distance > ((float) ViewConfiguration.get(this.context).getScaledTouchSlop());
    }

    @Override
    public boolean allowsNavigation() {
        return true;
    }

    public float getDensity() {
        return this.webView.getResources().getDisplayMetrics().density;
    }

    public void hidePageMask(int duration) {
        // Only a visible mask is faded to alpha 0 over the given duration, and
        // PageMaskHideListener runs when the fade ends.
        if (this.pageMask.getVisibility() == View.VISIBLE) {
            ViewPropertyAnimator animator = this.pageMask.animate().alpha(0.0f).setDuration((long) duration);
            animator.withEndAction(new PageMaskHideListener(this));
            animator.start();
        }
    }
}
