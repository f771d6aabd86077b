package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.reader.overlay.CurlPageView;
import app.reader.overlay.SdkBookReader;
import app.reader.video.EmbeddedVideoPlayer;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.BookReaderActivity;
import com.ixrovel.android.reader.views.zoomable.ZoomablePageView;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page engine's reader: page turns, its two page views, the kept position, a video. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPageEngineTest extends ReaderTestBase {
    @Before
    public void choosePageEngine() {
        app.getPreferences().edit().putInt("EPUB3Reader", ReaderSDK.COOKIE.id).putBoolean("readerAnimations", false).commit();
    }

    @Test
    public void opensTurnsPagesByKeyAndSwipeSwitchesToCurlAndKeepsThePosition() throws Exception {
        BookInfos book = book("Dune", "", chapter("Arrakis", 3, ""), chapter("Caladan", 3, ""), chapter("Giedi", 3, ""));
        BookReaderActivity reader = open(book);
        SdkBookReader view = (SdkBookReader) reader.reader;
        assertTrue(view.pageView instanceof ZoomablePageView);
        assertEquals(0, view.pageView.getPageIndex());
        assertTrue(view.engine.pages.get(0).lines.contains("Arrakis"));

        press(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, view.pageView.getPageIndex());
        MotionEvent start = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0);
        view.touchDispatcher.onFling(start, MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 40, 210, 0), -2000, 0);
        assertEquals(2, view.pageView.getPageIndex());

        tapItem(reader, R.id.page_curl);
        assertTrue(view.pageView instanceof CurlPageView);
        assertEquals(2, view.pageView.getPageIndex());
        press(reader, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1, view.pageView.getPageIndex());

        controller.pause().stop().destroy();
        SdkBookReader again = (SdkBookReader) open(book).reader;
        assertEquals(1, again.pageView.getPageIndex());
    }

    @Test
    public void aPageWithAVideoPlaysItInItsBox() throws Exception {
        BookInfos book = book("Film", "", chapter("Trailer", 1, "<video src=\"clip.mp4\" width=\"200\" height=\"100\"/>"), chapter("Credits", 1, ""));
        SdkBookReader view = (SdkBookReader) open(book).reader;
        EmbeddedVideoPlayer player = view.embeddedVideoPlayer;
        waitFor(() -> player.active);
        FrameLayout.LayoutParams box = (FrameLayout.LayoutParams) player.videoContainer.getLayoutParams();
        assertEquals(view.pageView.getMargins().left, box.leftMargin);
        assertEquals(view.pageView.getMargins().top, box.topMargin);
        assertEquals(200, box.width);
        assertEquals(100, box.height);
        assertTrue(shadowOf(player.videoView).getVideoURIString().endsWith("video/clip.mp4"));

        view.turnPage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.active);
        assertEquals(View.GONE, player.rootView.getVisibility());
    }
}
