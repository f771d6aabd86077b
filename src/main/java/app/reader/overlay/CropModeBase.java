/*
 * Opens a crop overlay inflated from a view stub and closes it again. The first open inflates the
 * stub and hands the view to onViewBound, where a subclass must set cropView before load runs.
 * While open, fitEnabled blocks page turns and the toolbar is hidden; close lifts the block but
 * leaves the toolbar as it is.
 */
package app.reader.overlay;

import android.view.View;
import android.view.ViewStub;

import app.core.ui.utils.ThemeUtils;
import app.reader.crop.CropController;
import app.reader.crop.CropView;

/** A crop overlay from a stub; pages don't turn while it is open. */
public abstract class CropModeBase {
    public final ReaderScreen screen;
    public final CropController controller;
    public final ViewStub viewStub;
    public CropView cropView;
    public View view;

    public CropModeBase(ReaderScreen screen, CropController controller, ViewStub viewStub) {
        this.screen = screen;
        this.controller = controller;
        this.viewStub = viewStub;
    }

    public abstract void onViewBound(View inflatedView);

    public void open() {
        // The stub inflates only once; later opens reuse the view and reload the crop view from
        // the controller.
        if (view == null) {
            view = viewStub.inflate();
            onViewBound(view);
        }
        cropView.load();
        controller.reader.fitEnabled = true;
        ThemeUtils.setGone(controller.reader.getToolbar());
        ThemeUtils.setVisible(view);
    }

    public void close() {
        ThemeUtils.setGone(view);
        controller.reader.fitEnabled = false;
    }
}
