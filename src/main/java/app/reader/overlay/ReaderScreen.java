package app.reader.overlay;

import android.view.MenuInflater;

/** The reader screen as its overlays use it. */
public interface ReaderScreen {
    /**
     * Overlays inflate their menus with this inflater.
     */
    MenuInflater getMenuInflater();
}
