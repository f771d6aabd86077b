/*
 * Crop overlay that uses a toolbar. onViewBound, which runs on the inflated layout, links the crop
 * view to the shared CropController and fills the toolbar menu. Menu clicks then either push the
 * view's crop into the controller and close, turn on auto-crop, or reset the view.
 */
package app.reader.overlay;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;

import app.reader.crop.CropController;

import com.ixrovel.android.library.view.Toolbar;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public class CropMode extends CropModeBase implements Toolbar.OnToolbarListener {
    public Toolbar toolbar;

    public CropMode(ReaderScreen screen, CropController controller, ViewStub viewStub) {
        super(screen, controller, viewStub);
    }

    @Override
    public void onViewBound(View inflatedView) {
        cropView = inflatedView.findViewById(R.id.cropView);
        // Linked here so that later gestures on the view act on the same controller that apply()
        // will use.
        cropView.cropController = controller;

        toolbar = inflatedView.findViewById(R.id.toolbar);
        screen.getMenuInflater().inflate(R.menu.toolbar_crop_menu, toolbar.getMenu());
        toolbar.setOnToolbarListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.apply) {
            // Mode and all four edges are copied before apply(), so the controller holds the
            // view's current crop when it runs.
            controller.cropMode = cropView.cropMode;
            float left = cropView.getCropLeft();
            float top = cropView.getCropTop();
            float right = cropView.getCropRight();
            float bottom = cropView.getCropBottom();

            controller.cropRect.set(left, top, right, bottom);
            controller.apply();
            close();
        } else if (itemId == R.id.crop_auto) {
            cropView.setAutoCrop(true);
            // Marks the auto-crop button as pressed so the toolbar shows that auto mode is on.
            toolbar.findItemView(R.id.crop_auto).setPressed(true);
        } else if (itemId == R.id.crop_default) {
            cropView.restoreDefault();
        }
        // Every branch, including unknown ids, returns false.
        return false;
    }
}
