package app.reader.overlay;

import android.view.View;

/** The magnifier over a page: the view it magnifies. */
public class Magnifier {
    /**
     * Stays null until assigned.
     */
    public View targetView;
}
