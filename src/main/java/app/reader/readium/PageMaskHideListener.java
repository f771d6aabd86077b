package app.reader.readium;

import app.core.ui.utils.ThemeUtils;

/** Hides the faded-out page mask, ready to show fully next time. */
public class PageMaskHideListener implements Runnable {
    public final ReadiumReaderView view;

    public PageMaskHideListener(ReadiumReaderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ThemeUtils.setGone(view.pageMask);
        // The alpha is reset after hiding, so the next time the mask is shown it starts opaque.
        view.pageMask.setAlpha(1);
    }
}
