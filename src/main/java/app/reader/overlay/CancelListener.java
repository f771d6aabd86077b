package app.reader.overlay;

import android.view.View;

/** The vertical crop's cancel: the overlay closes, the crop stays. */
public class CancelListener implements View.OnClickListener {
    public final VerticalCropMode mode;

    public CancelListener(VerticalCropMode mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Only closes: the controller's crop is left as it was, so edits in the view are dropped.
        mode.close();
        mode.onDone.run();
    }
}
