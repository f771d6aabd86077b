/*
 * Crop overlay limited to vertical cropping, with cancel and OK buttons instead of a toolbar.
 * onViewBound links the crop view to the controller, restricts it, and attaches listeners to both
 * buttons. Each listener receives this instance, so it can reach the stored onDone callback.
 */
package app.reader.overlay;

import android.view.View;
import android.view.ViewStub;

import app.reader.crop.CropController;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import app.core.ui.utils.ThemeUtils;

public class VerticalCropMode extends CropModeBase {
    public Runnable onDone;
    public View cancelButton;
    public View okButton;

    public VerticalCropMode(ReaderScreen screen, CropController controller, ViewStub viewStub, Runnable runnable) {
        super(screen, controller, viewStub);
        this.onDone = runnable;
    }

    @Override
    public void onViewBound(View inflatedView) {
        cropView = inflatedView.findViewById(R.id.cropView);
        cropView.cropController = controller;
        // Set right after the controller link, before any user input reaches the view.
        cropView.restrictToVerticalCrop();

        cancelButton = inflatedView.findViewById(R.id.cancel_btn);
        okButton = inflatedView.findViewById(R.id.ok_btn);

        ThemeUtils.setClick(cancelButton, new CancelListener(this));

        ThemeUtils.setClick(okButton, new OkListener(this));
    }
}
