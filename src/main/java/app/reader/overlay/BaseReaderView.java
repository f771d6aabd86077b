/*
 * Base of the reader's book view; engine-specific subclasses supply the SDK, layout, menu and
 * action rules. The constructor keeps the model and stores and wires a page listener that writes
 * each shown page index into the model's location. onCreate must run next: it inflates the layout,
 * then builds the touch dispatcher, renderer, web display, crop controller, video player and
 * toolbar from it. openBook then attaches the engine and shows the start page. Toolbar clicks go
 * through onItemClicked, and swipes and keys lead to turnPage, which the crop overlays block
 * through fitEnabled.
 */
package app.reader.overlay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;

import app.core.library.Bookmark;
import app.core.main.reader.model.ReaderModel;
import app.core.ui.utils.ThemeUtils;
import app.reader.crop.CropController;
import app.reader.host.ReaderActivityHost;
import app.reader.host.ReaderArguments;
import app.reader.host.ReaderViewHost;
import app.reader.stores.BookmarkManager;
import app.reader.touch.TouchDispatcher;
import app.reader.touch.TouchPoint;
import app.reader.video.EmbeddedVideoPlayer;
import app.util.startup.data.DataManagerInterface;
import app.util2.AppUtils;
import app.util2.ReaderEnvironment;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.displayoptions.DisplayView;
import com.ixrovel.android.GestureDirection;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.BookReaderActivity;
import com.ixrovel.android.library.model.ReaderAction;
import com.ixrovel.android.library.view.Toolbar;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.android.reader.views.Pagination;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;

/** The reader's book view, for the page engine and the Readium view. */
public abstract class BaseReaderView {
    public final Context context;
    public final ReaderPreferenceManager preferenceManager;
    public final DataManagerInterface dataManager;
    public final ReaderViewHost viewHolder;
    public final ReaderModel model;
    public final BookmarkManager bookmarkManager;
    public final LayoutHelper layoutHelper = new LayoutHelper();
    public final Magnifier magnifier = new Magnifier();
    /**
     * Routes clicks on any view to the same handler as toolbar items, keyed by view id.
     */
    public final View.OnClickListener clickListener = view -> onItemClicked(view.getId(), view);
    /**
     * Stores each shown page as a decimal string, which getInitialPage parses back when the page
     * view is rebuilt.
     */
    public final PageView.PageListener pageListener;
    public View rootView;
    public View emptySpaceView;
    public PageView pageView;
    public PageRenderer pageRenderer;
    public PageDisplay pageDisplay;
    public TouchDispatcher touchDispatcher;
    public EmbeddedVideoPlayer embeddedVideoPlayer;
    public CropController cropController;
    public BookReader engine;
    /**
     * True while a crop overlay is open; isPageTurnAllowed then refuses page turns.
     */
    public boolean fitEnabled;
    private AnnotationRenderer annotationRenderer;
    private boolean highlightPanelEnabled = true;
    /**
     * Both crop modes are created on their first menu click and reused after that.
     */
    private CropMode cropMode;
    private VerticalCropMode verticalCropMode;

    public BaseReaderView(Context context, SharedPreferences prefs, ReaderPreferenceManager preferenceManager, DataManagerInterface dataManager,
                          ReaderEnvironment environment, ReaderArguments arguments, Intent intent) {
        this.context = context;
        this.preferenceManager = preferenceManager;
        this.dataManager = dataManager;
        // The context must be a BookReaderActivity, or this cast throws ClassCastException.
        this.viewHolder = new ReaderActivityHost((BookReaderActivity) context);
        this.model = arguments.model;
        this.bookmarkManager = dataManager.getBookStore();
        this.pageListener = index -> model.setLocation(String.valueOf(index));
    }

    public abstract ReaderSDK getReaderSdk();

    public abstract int getLayoutResId();

    public abstract int getMenuResId();

    public abstract ReaderAction getDefaultAction();

    public abstract ReaderAction filterAction(ReaderAction action);

    public void onCreate() {
        BookReaderActivity activity = viewHolder.activity;
        activity.setContentView(getLayoutResId());
        // The first child of the content frame is the root of the layout just set; every findView
        // lookup searches under it.
        rootView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        touchDispatcher = new TouchDispatcher(this);
        pageRenderer = new PageRenderer(this);
        // The renderer must exist before the page view that registers with it; PageDisplay needs
        // the layout's web view.
        pageDisplay = new PageDisplay(this, (WebView) findView(R.id.web_page_view));
        cropController = new CropController(this);
        emptySpaceView = findView(R.id.annotations_empty_space);
        ThemeUtils.setVisibleIf(findView(R.id.annotations_parent), usesSidebar());
        initVideoView();
        // The toolbar comes last, after the layout it is looked up in.
        initToolbar(getToolbar());
    }

    public void openBook(BookInfos book, BookReader engine) {
        // The engine is stored before the page view is built, because showing a page lays it out
        // through reader.engine.
        this.engine = engine;
        model.engine = engine;
        // The engine turns the saved location into one it accepts before the first page is shown.
        model.state.location = engine.resolveLocation(model.state.location);
        createWebViewFragment(engine.isReflowable());
        onBookOpened(book, engine);
    }

    public void createWebViewFragment(boolean reflowable) {
        switchPageView(preferenceManager.isPageCurl());
    }

    public void onBookOpened(BookInfos book, BookReader bookReader) {
        // Records the open time in the library so the book counts as recently read.
        book.lastAccess = System.currentTimeMillis();
        BookariApplication.instance.library.bookDao.updateLastAccess(book);
        ReaderSession.getInstance().displayOptions.displayView = DisplayView.PAGE;
    }

    public void switchPageView(boolean curl) {
        // Opens at the page saved in the model's location.
        initPages(((ReaderActivityHost) viewHolder).getInitialPage());
    }

    public void initPages(int page) {
        // A negative page is clamped to 0; a page the view rejects, such as 250 in a 200-page
        // book, falls back to the first page.
        if (!getPageView().showPage(Math.max(0, page))) {
            getPageView().showPage(0);
        }
    }

    public void initVideoView() {
        embeddedVideoPlayer = new EmbeddedVideoPlayer((ViewStub) findView(R.id.viewstub_video_view), viewHolder.activity);
    }

    public void initToolbar(Toolbar toolbar) {
        toolbar.getMenu().clear();
        viewHolder.activity.getMenuInflater().inflate(getMenuResId(), toolbar.getMenu());
        // Toolbar items are handled like view clicks, with the item's own view passed along for
        // anchoring.
        toolbar.setOnToolbarListener(item -> onItemClicked(item.getItemId(), toolbar.findItemView(item.getItemId())));
        // Sets the bookmark item's checked state to match the current page.
        hideBookmarkItem(toolbar.getMenu());
    }

    public Toolbar getToolbar() {
        return ((ReaderActivityHost) viewHolder).getToolbar();
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public AnnotationRenderer getAnnotationRenderer() {
        if (annotationRenderer == null) {
            annotationRenderer = new AnnotationRenderer(this);
        }
        return annotationRenderer;
    }

    public ReaderModel getReaderModel() {
        return model;
    }

    public PageView getPageView() {
        return pageView;
    }

    public int getPageWidth() {
        // Before layout the root has width 0, so the screen width is used.
        return rootView.getWidth() > 0 ? rootView.getWidth() : AppUtils.getScreenSize(viewHolder.activity).x;
    }

    public boolean turnPage(int delta) {
        // Fails when turning is blocked or the target index is outside the book, since showPage
        // rejects it.
        return isPageTurnAllowed() && getPageView().showPage(getPageView().getPageIndex() + delta);
    }

    public boolean isPageTurnAllowed() {
        return allowsNavigation() && !fitEnabled;
    }

    public boolean allowsNavigation() {
        return engine != null && getPageView() != null;
    }

    public boolean onSwipe(GestureDirection direction) {
        return preferenceManager.isSwipeEnabled() && turnPage(direction.pageDelta);
    }

    /**
     * A touch while the toolbar shows only hides it and is consumed; otherwise false lets the
     * caller handle the touch.
     */
    public boolean handleTouch(TouchPoint point) {
        Toolbar toolbar = getToolbar();
        if (toolbar.getVisibility() != View.VISIBLE) {
            return false;
        }
        ThemeUtils.setGone(toolbar);
        return true;
    }

    public boolean handleKey(int keyCode) {
        return touchDispatcher.handleKey(keyCode);
    }

    public boolean isToolbarEnabled() {
        return getToolbar().getMenu().hasVisibleItems();
    }

    public void performAction(ReaderAction action) {
        // Only an action that filters to SHOW_MENU toggles the toolbar, and only when the toolbar
        // has visible items.
        if (filterAction(action) == ReaderAction.SHOW_MENU && isToolbarEnabled()) {
            ThemeUtils.setVisible(getToolbar(), getToolbar().getVisibility() != View.VISIBLE);
        }
    }

    public boolean acceptsAction(int action) {
        // MotionEvent's DOWN, UP, MOVE and CANCEL are 0 to 3, so pointer and outside actions are
        // refused.
        return action <= MotionEvent.ACTION_CANCEL;
    }

    public boolean isBeyondTouchSlop(float distance) {
        return Math.abs(distance) > ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public boolean onItemClicked(int itemId, View view) {
        // Toggles the bookmark, re-checks the menu item, then redraws the page so the ribbon
        // follows.
        if (itemId == R.id.bookmark) {
            Bookmark bookmark = model.getCurrentBookmark();
            bookmarkManager.toggleBookmark(bookmark);
            refreshOptionsMenu(bookmark);
            getPageView().getView().invalidate();
        } else if (itemId == R.id.page_curl) {
            // The flipped preference is saved first, so switchPageView reads the new value.
            preferenceManager.setPageCurl(!preferenceManager.isPageCurl());
            switchPageView(preferenceManager.isPageCurl());
        } else if (itemId == R.id.crop) {
            cropMode = cropMode != null ? cropMode : new CropMode(viewHolder.activity, cropController, (ViewStub) findView(R.id.crop_stub));
            cropMode.open();
        } else if (itemId == R.id.crop_vertical) {
            verticalCropMode = verticalCropMode != null ? verticalCropMode
                    : new VerticalCropMode(viewHolder.activity, cropController, (ViewStub) findView(R.id.crop_vertical_stub), () -> ThemeUtils.setVisible(getToolbar()));
            verticalCropMode.open();
        } else {
            // False tells the caller the id was not handled.
            return false;
        }
        return true;
    }

    public void onPaginationChanged(Pagination pagination) {
        model.pagination = pagination;
        // Re-showing the current index lets the page view check it against the new pagination.
        initPages(getPageView().getPageIndex());
    }

    public boolean hideBookmarkItem(Menu menu) {
        MenuItem item = menu.findItem(R.id.bookmark);
        if (item != null) {
            // A bookmark id of 0 means the page has none, so the item is left unchecked.
            item.setCheckable(true).setChecked(model.getCurrentBookmark().id != 0);
        }
        return true;
    }

    public void refreshOptionsMenu(Bookmark bookmark) {
        hideBookmarkItem(getToolbar().getMenu());
    }

    public void onConfigurationChanged(Configuration configuration) {
        // Clears the renderer's laid-out size, so the next page count lays the book out again for
        // the new configuration.
        pageRenderer.invalidate();
    }

    public void onReaderPause() {
        embeddedVideoPlayer.stop();
    }

    public void clearState() {
        model.state.swipeOffset = 0;
        ReaderSession.getInstance().displayOptions.displayView = DisplayView.PAGE;
    }

    public boolean usesSidebar() {
        // Tablets, with a smallest width of at least 600 dp, show the annotations sidebar.
        return Device.isTablet();
    }

    public boolean supportsHighlight() {
        return highlightPanelEnabled;
    }

    public void disableHighlightPanel() {
        highlightPanelEnabled = false;
    }

    public boolean isReflowable() {
        return engine != null && engine.isReflowable();
    }

    public void removeEmptySpaceViews(int spaceId, int parentId) {
        // Removes the space view from the given parent when the layout has one.
        View space = findView(spaceId);
        if (space != null) {
            ((ViewGroup) findView(parentId)).removeView(space);
        }
    }

    public boolean isScreenshotAllowed() {
        // Screenshots work only in layouts that contain a screenshot container.
        return findView(R.id.screenshot_container) != null;
    }

    public int getScreenshotWidth() {
        return getPageWidth();
    }

    public int getScreenshotX() {
        return model.state.swipeOffset;
    }

    public void slideScreenshot(float x, int width) {
        // The offset is truncated to whole pixels and kept in the model state, where clearState
        // and animateScreenshot reset it.
        model.state.swipeOffset = (int) x;
    }

    public void animateScreenshot(int x, int duration, Runnable endAction) {
        // Nothing animates here: the offset returns to 0 and the end action runs at once.
        model.state.swipeOffset = 0;
        if (endAction != null) {
            endAction.run();
        }
    }
}
