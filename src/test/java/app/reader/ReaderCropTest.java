package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.reader.crop.CropController.Mode;
import app.reader.crop.CropView;
import app.reader.overlay.BaseReaderView;

import com.ixrovel.android.library.activities.BookReaderActivity;
import com.ixrovel.android.library.view.Toolbar;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Cropping the page engine's pages: the crop overlays' modes and the rectangle each gives. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderCropTest extends ReaderTestBase {
    BookReaderActivity reader;
    BaseReaderView view;

    @Before
    public void openABook() throws Exception {
        app.getPreferences().edit().putInt("EPUB3Reader", ReaderSDK.COOKIE.id).commit();
        reader = open(book("Dune", "", chapter("Arrakis", 2, "")));
        view = reader.reader;
    }

    static RectF rect(CropView crop) {
        return new RectF(crop.getCropLeft(), crop.getCropTop(), crop.getCropRight(), crop.getCropBottom());
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX * view.getWidth(), fromY * view.getHeight(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX * view.getWidth(), toY * view.getHeight(), 0));
    }

    @Test
    public void autoCropAppliesToThePagesAndDefaultRestoresThem() {
        tapItem(reader, R.id.crop);
        View overlay = view.findView(R.id.crop_stub);
        Toolbar tools = overlay.findViewById(R.id.toolbar);
        assertFalse(view.turnPage(1));

        tools.getMenu().performIdentifierAction(R.id.crop_auto, 0);
        RectF content = view.cropController.getContentBounds();
        assertEquals(Mode.AUTO, ((CropView) overlay.findViewById(R.id.cropView)).cropMode);
        assertTrue(content.left > 0 && content.top > 0 && content.right < 1 && content.bottom < 0.5f);
        tools.getMenu().performIdentifierAction(R.id.apply, 0);
        assertEquals(content, view.pageRenderer.crop);
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(view.fitEnabled);

        tapItem(reader, R.id.crop);
        tools.getMenu().performIdentifierAction(R.id.crop_default, 0);
        tools.getMenu().performIdentifierAction(R.id.apply, 0);
        assertEquals(new RectF(0, 0, 1, 1), view.pageRenderer.crop);
    }

    @Test
    public void eachModeGivesItsRectangle() {
        tapItem(reader, R.id.crop);
        CropView crop = view.findView(R.id.crop_stub).findViewById(R.id.cropView);
        assertEquals(new RectF(0, 0, 1, 1), rect(crop));
        drag(crop, 0.02f, 0.5f, 0.25f, 0.5f);
        drag(crop, 0.5f, 0.98f, 0.5f, 0.7f);
        assertEquals(Mode.MANUAL, crop.cropMode);
        assertEquals(new RectF(0.25f, 0, 1, 0.7f), rect(crop));
        crop.restoreDefault();
        assertEquals(Mode.DEFAULT, crop.cropMode);
        assertEquals(new RectF(0, 0, 1, 1), rect(crop));

        tapItem(reader, R.id.crop_vertical);
        View vertical = view.findView(R.id.crop_vertical_stub);
        drag(vertical.findViewById(R.id.cropView), 0.02f, 0.02f, 0.3f, 0.2f);
        vertical.findViewById(R.id.ok_btn).performClick();
        assertEquals(new RectF(0, 0.2f, 1, 1), view.cropController.cropRect);
        assertEquals(View.VISIBLE, view.getToolbar().getVisibility());
    }
}
