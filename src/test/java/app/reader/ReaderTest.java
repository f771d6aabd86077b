/*
 * Opens generated epubs in the reader activity the way the library does and checks the page
 * engine, embedded video, the Readium view and cropping. book writes an epub whose manifest and
 * spine list the given chapters plus a nav page and a clip file, then imports and stores it. open
 * starts the reader and waits for its page view, and openWithPageEngine first stores preferences
 * that choose the page engine with animations off. press, tapItem, shown, rect and drag are small
 * drivers for keys, toolbar items, loaded HTML, crop edges and touches.
 */
package app.reader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.view.*;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.reader.crop.CropController.Mode;
import app.reader.crop.CropView;
import app.reader.overlay.*;
import app.reader.readium.ReadiumReaderView;
import app.reader.ui.library.reader.ReaderIntents;
import app.reader.video.EmbeddedVideoPlayer;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.LibraryTestBase;
import com.ixrovel.android.library.activities.*;
import com.ixrovel.android.library.model.ReaderAction;
import com.ixrovel.android.library.view.Toolbar;
import com.ixrovel.android.reader.views.Pagination;
import com.ixrovel.android.reader.views.zoomable.ZoomablePageView;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.io.File;
import java.util.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The reader, opened as the library does: page engine, video, Readium view, cropping. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest extends LibraryTestBase {
    /**
     * Kept so a test can pause, stop and destroy the reader before opening the book again.
     */
    ActivityController<BookReaderActivity> controller;

    /**
     * Repeats one line paragraphs times after the heading and the extra markup; chapter("A", 2,
     * "") gives two paragraphs reading "A has a line of text in a page."
     */
    static String chapter(String title, int paragraphs, String more) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + more
                + ("<p>" + title + " has a line of text in a page.</p>").repeat(paragraphs) + "</body></html>";
    }

    BookInfos book(String title, String metas, String... chapters) throws Exception {
        String items = "<item id=\"nav\" href=\"nav.xhtml\" properties=\"nav\"/>";
        String spine = "";
        // Alternating path and content pairs: nav.xhtml holds a contents chapter, and clip.mp4
        // holds the text "video".
        List<Object> files = new ArrayList<>(Arrays.asList("nav.xhtml", chapter("Contents", 1, ""), "clip.mp4", "video"));
        // Chapters are numbered from 1, so the first becomes ch1.xhtml with id c1 in both the
        // manifest and the spine.
        for (int i = 1; i <= chapters.length; i++) {
            items += "<item id=\"c" + i + "\" href=\"ch" + i + ".xhtml\"/>";
            spine += "<itemref idref=\"c" + i + "\"/>";
            files.addAll(Arrays.asList("ch" + i + ".xhtml", chapters[i - 1]));
        }
        // metas goes into metadata exactly as given, which is how a test marks a book
        // pre-paginated.
        File file = epub(new File(app.getCacheDir(), title + ".epub"), "<metadata>" + metas + "</metadata><manifest>" + items
                + "</manifest><spine>" + spine + "</spine>", files.toArray());
        BookInfos book = app.bookImporter.readInfos(file, false);
        app.library.bookDao.insert(book);
        return book;
    }

    BookReaderActivity open(BookInfos book) throws InterruptedException {
        controller = Robolectric.buildActivity(BookReaderActivity.class, ReaderIntents.create(app, book, MnoActivityType.Library)).setup();
        // Waits until both the reader and its page view exist, which need not hold right after
        // setup returns.
        waitFor(() -> controller.get().reader != null && controller.get().reader.getPageView() != null);
        return controller.get();
    }

    BookReaderActivity openWithPageEngine(BookInfos book) throws InterruptedException {
        // Stores the page engine's id as the EPUB3Reader choice and turns readerAnimations off
        // before opening.
        app.getPreferences().edit().putInt("EPUB3Reader", ReaderSDK.COOKIE.id).putBoolean("readerAnimations", false).commit();
        return open(book);
    }

    static void press(BookReaderActivity reader, int keyCode) {
        // Only a key-down event is sent, with no matching key-up.
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    static void tapItem(BookReaderActivity reader, int itemId) throws Exception {
        reader.reader.getToolbar().getMenu().performIdentifierAction(itemId, 0);
        // The condition already holds, so only the waiting itself matters here.
        waitFor(() -> true);
    }

    static String shown(ReadiumReaderView view) {
        // The HTML last loaded into the web view, from Robolectric's record of
        // loadDataWithBaseURL.
        return shadowOf((WebView) view.webView).getLastLoadDataWithBaseURL().data;
    }

    static RectF rect(CropView crop) {
        return new RectF(crop.getCropLeft(), crop.getCropTop(), crop.getCropRight(), crop.getCropBottom());
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        View root = view.getRootView();
        // Lays the whole tree out at exactly 320 by 470 pixels first, so the view has a size for
        // the fractional positions.
        root.measure(320 | View.MeasureSpec.EXACTLY, 470 | View.MeasureSpec.EXACTLY);
        root.layout(0, 0, 320, 470);
        // Positions are fractions of the view's size: 0.5 on a 320 wide view is x 160. Only down
        // and move are sent, with no up.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX * view.getWidth(), fromY * view.getHeight(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX * view.getWidth(), toY * view.getHeight(), 0));
    }

    @Test
    public void thePageEngineOpensTurnsPagesByKeyAndSwipeSwitchesToCurlAndKeepsThePosition() throws Exception {
        BookInfos book = book("Dune", "", chapter("Arrakis", 3, ""), chapter("Caladan", 3, ""), chapter("Giedi", 3, ""));
        BookReaderActivity reader = openWithPageEngine(book);
        SdkBookReader view = (SdkBookReader) reader.reader;
        assertTrue(view.pageView instanceof ZoomablePageView);
        assertEquals(0, view.pageView.getPageIndex());
        // The engine's first page holds the first chapter's title.
        assertTrue(view.engine.pages.get(0).lines.contains("Arrakis"));
        press(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, view.pageView.getPageIndex());
        // A fling from x 300 to x 40 at velocity -2000, so leftwards, moves one page forward to
        // page 2.
        MotionEvent start = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0);
        view.touchDispatcher.onFling(start, MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 40, 210, 0), -2000, 0);
        assertEquals(2, view.pageView.getPageIndex());

        // Switching to curl keeps page 2; volume up then goes back one page.
        tapItem(reader, R.id.page_curl);
        assertTrue(view.pageView instanceof CurlPageView);
        assertEquals(2, view.pageView.getPageIndex());
        press(reader, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1, view.pageView.getPageIndex());
        // Closing the reader and opening the book again restores page 1.
        controller.pause().stop().destroy();
        assertEquals(1, open(book).reader.pageView.getPageIndex());
    }

    @Test
    public void aPageWithAVideoPlaysItInItsBox() throws Exception {
        // The first chapter holds a 200 by 100 video tag pointing at clip.mp4.
        BookInfos book = book("Film", "", chapter("Trailer", 1, "<video src=\"clip.mp4\" width=\"200\" height=\"100\"/>"), chapter("Credits", 1, ""));
        SdkBookReader view = (SdkBookReader) openWithPageEngine(book).reader;
        EmbeddedVideoPlayer player = view.embeddedVideoPlayer;
        waitFor(() -> player.active);
        FrameLayout.LayoutParams box = (FrameLayout.LayoutParams) player.videoContainer.getLayoutParams();
        // The video box sits at the page margins and keeps the tag's width and height.
        assertEquals(view.pageView.getMargins().left, box.leftMargin);
        assertEquals(view.pageView.getMargins().top, box.topMargin);
        assertEquals(200, box.width);
        assertEquals(100, box.height);
        assertTrue(shadowOf(player.videoView).getVideoURIString().endsWith("video/clip.mp4"));
        // Turning to the next page stops the player and hides its view.
        view.turnPage(1);
        waitFor(() -> true);
        assertFalse(player.active);
        assertEquals(View.GONE, player.rootView.getVisibility());
    }

    @Test
    public void theReadiumViewOpensTurnsPaginatesBookmarksAndGoesToTheStart() throws Exception {
        BookInfos book = book("Emma", "", chapter("Hartfield", 2, ""), chapter("Highbury", 2, ""));
        BookReaderActivity reader = open(book);
        ReadiumReaderView view = (ReadiumReaderView) reader.reader;
        // A reflowable book offers horizontal pagination, then vertical.
        assertEquals(List.of(Pagination.Horizontal, Pagination.Vertical), view.paginationController.paginations);
        assertTrue(shown(view).contains("Hartfield has") && shown(view).contains(Pagination.Horizontal.style));
        // Font increase passes through unchanged here, unlike in the pre-paginated test below.
        assertEquals(ReaderAction.FONT_INC, view.filterAction(ReaderAction.FONT_INC));

        // The right key moves to the second chapter, and the stored position becomes ch2.xhtml.
        press(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(shown(view).contains("Highbury has"));
        assertEquals("ch2.xhtml", app.getBookStore().getPosition(book));
        // Switching pagination reloads the same chapter with the vertical style.
        tapItem(reader, R.id.epub3_pagination);
        assertEquals(Pagination.Vertical, view.paginationController.currentPagination);
        assertTrue(shown(view).contains("Highbury") && shown(view).contains(Pagination.Vertical.style));
        // The bookmark is stored as a note for this book at ch2.xhtml.
        tapItem(reader, R.id.bookmark);
        assertEquals(1, count("SELECT COUNT(*) FROM note WHERE document_id = ?1 AND position = 'ch2.xhtml'", book.id));
        // The contents item brings the first chapter back.
        tapItem(reader, R.id.table_of_contents_item);
        assertTrue(shown(view).contains("Hartfield has"));
    }

    @Test
    public void aPrePaginatedBookIsNotPaginatedHorizontallyAndLocksItsStyle() throws Exception {
        // The rendition:layout meta set to pre-paginated marks a fixed-layout book.
        ReadiumReaderView view = (ReadiumReaderView) open(book("Atlas", "<meta property=\"rendition:layout\">pre-paginated</meta>", chapter("Map", 1, ""))).reader;
        assertEquals(R.id.fixed_layout_page_view, view.pageView.getId());
        assertEquals(List.of(Pagination.None, Pagination.Vertical), view.paginationController.paginations);
        assertEquals(Pagination.None, view.paginationController.currentPagination);
        assertTrue(shown(view).contains(Pagination.None.style));
        // Font increase is filtered down to NONE for this layout.
        assertEquals(ReaderAction.NONE, view.filterAction(ReaderAction.FONT_INC));
    }

    @Test
    public void cropModesGiveTheirRectanglesAndAutoAndDefaultApplyToThePages() throws Exception {
        BookReaderActivity reader = openWithPageEngine(book("Dune", "", chapter("Arrakis", 2, "")));
        BaseReaderView view = reader.reader;
        tapItem(reader, R.id.crop);
        View overlay = view.findView(R.id.crop_stub);
        CropView crop = overlay.findViewById(R.id.cropView);
        Toolbar tools = overlay.findViewById(R.id.toolbar);
        // While the crop overlay is open, page turns are refused.
        assertFalse(view.turnPage(1));
        // Cropping starts at the full page, in fractions from 0 to 1.
        assertEquals(new RectF(0, 0, 1, 1), rect(crop));
        // Drags the left edge from 0.02 to 0.25 and the bottom edge from 0.98 to 0.7, giving the
        // rectangle 0.25, 0, 1, 0.7 checked below.
        drag(crop, 0.02f, 0.5f, 0.25f, 0.5f);
        drag(crop, 0.5f, 0.98f, 0.5f, 0.7f);
        assertEquals(Mode.MANUAL, crop.cropMode);
        assertEquals(new RectF(0.25f, 0, 1, 0.7f), rect(crop));
        // Auto crop fits the found content, which must lie strictly inside the page and within its
        // top half.
        tools.getMenu().performIdentifierAction(R.id.crop_auto, 0);
        RectF content = view.cropController.getContentBounds();
        assertEquals(Mode.AUTO, crop.cropMode);
        assertTrue(content.left > 0 && content.top > 0 && content.right < 1 && content.bottom < 0.5f);
        // Applying hands the rectangle to the renderer, hides the overlay and turns fit off.
        tools.getMenu().performIdentifierAction(R.id.apply, 0);
        assertEquals(content, view.pageRenderer.crop);
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(view.fitEnabled);

        tapItem(reader, R.id.crop);
        // Default crop returns the renderer to the full page once applied.
        tools.getMenu().performIdentifierAction(R.id.crop_default, 0);
        tools.getMenu().performIdentifierAction(R.id.apply, 0);
        assertEquals(new RectF(0, 0, 1, 1), view.pageRenderer.crop);

        // Vertical crop changes only top and bottom: a drag from 0.02, 0.02 to 0.3, 0.2 sets top
        // to 0.2 and leaves left and right at 0 and 1.
        tapItem(reader, R.id.crop_vertical);
        View vertical = view.findView(R.id.crop_vertical_stub);
        drag(vertical.findViewById(R.id.cropView), 0.02f, 0.02f, 0.3f, 0.2f);
        // OK closes the vertical crop and brings the toolbar back.
        vertical.findViewById(R.id.ok_btn).performClick();
        assertEquals(new RectF(0, 0.2f, 1, 1), view.cropController.cropRect);
        assertEquals(View.VISIBLE, view.getToolbar().getVisibility());
    }
}
