/*
 * Plays a video in a box over a reader page. play attaches fresh media controls anchored to the
 * container, sets the URI and starts playback. stop hides the box and any loading dialog. As
 * prepare and error listener, it closes the loading dialog when the video is ready and shuts the
 * box on a playback error. The active flag records whether playback was started and not yet
 * stopped.
 */
package app.reader.video;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.widget.MediaController;
import android.widget.VideoView;

import app.core.ui.utils.ThemeUtils;
import app.reader.overlay.PageView;

import com.ixrovel.android.library.activities.BookReaderActivity;

/** The video box over a page; its views come from a stub inflated for the first video. */
public class EmbeddedVideoPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    public final ViewStub viewStub;
    public final BookReaderActivity activity;
    public boolean active;
    public View rootView;
    public View videoContainer;
    public VideoView videoView;
    public Dialog loadingDialog;
    public PageView pageView;
    private MediaController controls;

    public EmbeddedVideoPlayer(ViewStub viewStub, BookReaderActivity activity) {
        this.viewStub = viewStub;
        this.activity = activity;
    }

    /**
     * videoContainer and videoView must already be set, which means the stub has been inflated,
     * before this is called.
     */
    public void play(Uri uri) {
        // A new controller is made for each video, so it always anchors to the current container.
        controls = new MediaController(activity);
        controls.setAnchorView(videoContainer);
        videoView.setMediaController(controls);
        videoView.setVideoURI(uri);
        start();
    }

    public void start() {
        videoView.start();
        active = true;
    }

    public void stop() {
        // videoView is null until the stub is inflated, so playback is stopped only when the view
        // exists.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        ThemeUtils.setGone(rootView);
        dismissLoading();
        active = false;
    }

    /**
     * controls exists only after play, so this and hideControls need a video to have been started.
     */
    public void toggleControls() {
        if (controls.isShowing()) {
            controls.hide();
        } else {
            controls.show();
        }
    }

    public void hideControls() {
        controls.hide();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        dismissLoading();
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        stop();
        return true;
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
