/*
 * Reader view for a ReaderSDK that hosts embedded video and a swappable page view. initVideoView
 * creates the EmbeddedVideoPlayer. handleTouch, placeVideoBox and onConfigurationChanged read it
 * afterwards, so it must run first. placeVideoBox inflates the player layout on its first call,
 * positions it over the page, and starts playback through an RxJava pipeline. switchPageView
 * builds either a curl or a zoomable page view, then points the renderer, touch dispatcher and
 * layout helper at it before loading the initial page.
 */
package app.reader.overlay;

import app.util.startup.data.DataManagerInterface;
import app.reader.host.ReaderActivityHost;
import app.reader.host.ReaderArguments;
import app.reader.touch.TouchPoint;
import app.reader.video.EmbeddedVideoPlayer;
import app.reader.video.PlaybackTask;
import app.core.ui.utils.ThemeUtils;
import app.util2.AppUtils;
import app.util2.ReaderEnvironment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hw.cookie.ebookreader.model.displayoptions.DisplayView;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.library.model.ReaderAction;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.android.reader.views.zoomable.ZoomablePageView;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import fi.harism.curl.CurlView;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import timber.log.Timber;

public class SdkBookReader extends BaseReaderView implements PageView.PageTurnListener {

    /**
     * Held for the reader's lifetime and handed out unchanged by getReaderSdk().
     */
    public final ReaderSDK sdk;

    public SdkBookReader(final ReaderSDK sdk,
                         final Context context,
                         final SharedPreferences prefs,
                         final ReaderPreferenceManager preferences,
                         final DataManagerInterface dataManager,
                         final ReaderEnvironment readerEnvironment,
                         final ReaderArguments readerArguments,
                         final Intent intent) {
        super(context, prefs, preferences, dataManager, readerEnvironment, readerArguments, intent);
        this.sdk = sdk;
    }

    @Override
    public boolean handleTouch(final TouchPoint e) {
        // Video hit-testing runs only while the player is active; otherwise every touch falls
        // through.
        if (embeddedVideoPlayer.active) {
            EmbeddedVideoPlayer player = embeddedVideoPlayer;
            // on-screen bounds of the video container
            Rect videoArea = new Rect();
            // The container's on-screen top-left plus its size gives its bounds. For example,
            // location (100, 200) with size 300x150 gives Rect(100, 200, 400, 350). A touch at
            // (150, 250) lies inside and toggles the controls.
            int[] location = new int[2];
            player.videoContainer.getLocationOnScreen(location);
            videoArea.set(location[0], location[1],
                    location[0] + player.videoContainer.getWidth(),
                    location[1] + player.videoContainer.getHeight());
            if (videoArea.contains(e.x, e.y)) {
                embeddedVideoPlayer.toggleControls();
                return true;
            } else {
                // A touch outside the video hides its controls but is not consumed, so other
                // handlers still receive it.
                embeddedVideoPlayer.hideControls();
            }
        }

        return false;
    }


    @Override
    public void placeVideoBox(final String videoUrl, final PRectangle box) {
        Timber.Tree logTree = Timber.asTree();
        logTree.d("pageView.getMargins().left: " + pageView.getMargins().left);
        logTree.d("pageView.getMargins().top: " + pageView.getMargins().top);
        // Works on a copy so the caller's box is not shifted. Page margins move it into view
        // coordinates: box (10, 20) with margins left 16 and top 48 becomes (26, 68).
        PRectangle videoBox = new PRectangle(box.x, box.y, box.width, box.height);
        videoBox.x += pageView.getMargins().left;
        videoBox.y += pageView.getMargins().top;
        EmbeddedVideoPlayer player = embeddedVideoPlayer;
        player.pageView = pageView;
        // The stub is inflated only on the first call. Later calls reuse the same views, listeners
        // and loading dialog.
        if (player.rootView == null) {
            player.rootView = player.viewStub.inflate();
            player.rootView.setVisibility(View.VISIBLE);
            player.videoContainer = player.rootView.findViewById(R.id.video_container);
            player.videoView = player.rootView.findViewById(R.id.videoView);
            player.videoView.setOnErrorListener(player);
            player.videoView.setOnPreparedListener(player);
            player.loadingDialog = AppUtils.showProgressDialog(player.activity, null, "Loading...", true, false);
        }
        // The cast requires the video container to sit in a FrameLayout, because its margins are
        // used as absolute offsets.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) player.videoContainer.getLayoutParams();
        layoutParams.leftMargin = videoBox.x;
        layoutParams.topMargin = videoBox.y;
        layoutParams.width = videoBox.width;
        layoutParams.height = videoBox.height;
        Log.i("EmbeddedVideoPlayer", "### BOX received: " + videoBox);
        ThemeUtils.setBackground(player.videoView, null);
        player.videoContainer.setLayoutParams(layoutParams);
        ThemeUtils.setVisible(player.videoView);
        ThemeUtils.setVisible(player.rootView);
        // defer runs the PlaybackTask on subscription, on the io scheduler. Results come back on
        // the main thread and are bound to the activity lifecycle. Emitted items are ignored.
        Observable.defer(new PlaybackTask(player, videoUrl))
                .compose(player.activity.getLifecycleTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }


    @Override
    public ReaderAction getDefaultAction() {
        return ReaderAction.SHOW_MENU;
    }

    @Override
    public void showWebPage() {
        pageDisplay.displayWebPage();
        disableHighlightPanel();
        // Records the web view in the shared session display options, so the session reports WEB
        // as the current view.
        ReaderSession.getInstance().displayOptions.displayView = DisplayView.WEB;
    }

    @Override
    public boolean isPageTurnAllowed() {
        // Page turns are blocked while fit mode is on.
        return !fitEnabled;
    }

    @Override
    public int getMenuResId() {
        return R.menu.toolbar_bookreader;
    }

    @Override
    public ReaderAction filterAction(final ReaderAction action) {
        // Every action is returned unchanged.
        return action;
    }

    @Override
    public ReaderSDK getReaderSdk() {
        return sdk;
    }

    @Override
    public void initVideoView() {
        // Must run before any method that uses embeddedVideoPlayer; otherwise those calls
        // dereference null.
        embeddedVideoPlayer = new EmbeddedVideoPlayer((ViewStub) findView(R.id.viewstub_video_view), viewHolder.activity);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bookreader;
    }

    @Override
    public boolean handleKey(final int keyCode) {
        return pageView.handleKey(keyCode);
    }

    /**
     * Posts to the UI thread, so it can be called from any thread.
     */
    public void startVideoOnUiThread() {
        viewHolder.activity.runOnUiThread(new StartVideoRunnable(this));
    }

    public void stopVideoOnUiThread() {
        viewHolder.activity.runOnUiThread(new StopVideoRunnable(this));
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (Device.isTablet()) {
            removeEmptySpaceViews(R.id.annotations_empty_space, R.id.annotations_parent);
        }
        // After a rotation or other config change the control overlay is hidden, since its layout
        // may no longer match.
        if (embeddedVideoPlayer.active) {
            embeddedVideoPlayer.hideControls();
        }
    }

    @Override
    public void switchPageView(final boolean curl) {
        PageView pageViewNew;
        if (curl) {
            final View curlView = findView(R.id.curl_stub);
            // The lookup returns either the stub, which is inflated now, or a CurlView from an
            // earlier switch.
            final CurlView curlViewNew = (curlView instanceof ViewStub) ? (CurlView) ((ViewStub) curlView).inflate() : (CurlView) curlView;

            final ImageView screenshot = (ImageView) findView(R.id.curl_screenshot);

            // The full screen size from the activity serves as the curl page size.
            final CurlPageView curlPageView = new CurlPageView(curlViewNew, screenshot, pageRenderer, getAnnotationRenderer(),
                    touchDispatcher, AppUtils.getScreenSize(viewHolder.activity).x,
                    AppUtils.getScreenSize(viewHolder.activity).y, this, pageListener);
            curlPageView.setLockView(findView(R.id.lock));
            pageViewNew = curlPageView;

        } else {
            final View zoomableView = findView(R.id.zoomable_page_view);
            final ZoomablePageView zoomablePageViewNew = (zoomableView instanceof ViewStub) ? (ZoomablePageView) ((ViewStub) zoomableView).inflate() : (ZoomablePageView) zoomableView;

            zoomablePageViewNew.setTouchDispatcher(touchDispatcher);
            zoomablePageViewNew.setAnnotationRenderer(getAnnotationRenderer());
            zoomablePageViewNew.setPageTurnListener(this);
            zoomablePageViewNew.setLockView(findView(R.id.lock));
            // Only the zoomable branch registers the new view with the renderer as page view and
            // magnifier target, and it clears any earlier bitmap-portion provider.
            pageRenderer.setPageView(zoomablePageViewNew);

            pageRenderer.setMagnifierBitmapPortionProvider(null);

            pageRenderer.setMagnifyingGlassDrawer(zoomablePageViewNew);
            magnifier.targetView = zoomablePageViewNew;
            pageViewNew = zoomablePageViewNew;
        }
        // From here the wiring is shared by both branches and must finish before initPages, so
        // layout and touch go to the new view.
        pageView = pageViewNew;

        pageView.setEmptySpace(emptySpaceView);
        layoutHelper.pageView = pageView;

        pageRenderer.setLayoutProvider(pageView.getLayoutProvider());

        // Hard page mode is on for the zoomable view and off for curl.
        touchDispatcher.setHardPageMode(!curl);
        touchDispatcher.setPageView(pageView);

        // Requires viewHolder to be a ReaderActivityHost; the cast fails otherwise.
        initPages(((ReaderActivityHost) viewHolder).getInitialPage());
    }
}
