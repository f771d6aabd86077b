package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import app.reader.readium.ReadiumReaderView;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.BookReaderActivity;
import com.ixrovel.android.library.model.ReaderAction;
import com.ixrovel.android.reader.views.Pagination;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An EPUB 3 in the Readium view (the default EPUB 3 reader): documents, pagination, menu. */
@RunWith(RobolectricTestRunner.class)
public class ReaderReadiumTest extends ReaderTestBase {
    static String shown(ReadiumReaderView view) {
        return shadowOf((WebView) view.webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void opensTurnsPaginatesBookmarksAndGoesToTheStart() throws Exception {
        BookInfos book = book("Emma", "", chapter("Hartfield", 2, ""), chapter("Highbury", 2, ""));
        BookReaderActivity reader = open(book);
        ReadiumReaderView view = (ReadiumReaderView) reader.reader;
        assertEquals(Arrays.asList(Pagination.Horizontal, Pagination.Vertical), view.paginationController.paginations);
        assertTrue(shown(view).contains("Hartfield has") && shown(view).contains(Pagination.Horizontal.style));
        assertEquals(ReaderAction.FONT_INC, view.filterAction(ReaderAction.FONT_INC));

        press(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(shown(view).contains("Highbury has"));
        assertEquals("ch2.xhtml", app.getBookStore().getPosition(book));

        tapItem(reader, R.id.epub3_pagination);
        assertEquals(Pagination.Vertical, view.paginationController.currentPagination);
        assertTrue(shown(view).contains("Highbury") && shown(view).contains(Pagination.Vertical.style));

        tapItem(reader, R.id.bookmark);
        assertEquals(1, (int) app.library.dataStore.database.queryInt("SELECT COUNT(*) FROM note WHERE document_id = ?1 AND position = 'ch2.xhtml'", new Object[]{book.id}));

        tapItem(reader, R.id.table_of_contents_item);
        assertTrue(shown(view).contains("Hartfield has"));
    }

    @Test
    public void aPrePaginatedBookIsNotPaginatedHorizontallyAndLocksItsStyle() throws Exception {
        BookInfos book = book("Atlas", "<meta property=\"rendition:layout\">pre-paginated</meta>", chapter("Map", 1, ""));
        ReadiumReaderView view = (ReadiumReaderView) open(book).reader;
        assertEquals(R.id.fixed_layout_page_view, view.pageView.getId());
        assertEquals(Arrays.asList(Pagination.None, Pagination.Vertical), view.paginationController.paginations);
        assertEquals(Pagination.None, view.paginationController.currentPagination);
        assertTrue(shown(view).contains(Pagination.None.style));
        assertEquals(ReaderAction.NONE, view.filterAction(ReaderAction.FONT_INC));
    }
}
