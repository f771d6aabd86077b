package app.reader.overlay;

import android.view.View;

/** The vertical crop's OK: the edges apply and the overlay closes. */
public class OkListener implements View.OnClickListener {
    public final VerticalCropMode mode;

    public OkListener(VerticalCropMode mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        mode.controller.cropMode = mode.cropView.cropMode;
        // Only top and bottom carry over; left and right always span the full width.
        mode.controller.cropRect.set(0, mode.cropView.getCropTop(), 1, mode.cropView.getCropBottom());
        // apply re-shows the current page with the new crop.
        mode.controller.apply();
        mode.close();
        mode.onDone.run();
    }
}
