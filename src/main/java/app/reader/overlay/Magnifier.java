package app.reader.overlay;

import android.view.View;

/** The magnifying glass shown over a page: the view it magnifies. */
public class Magnifier {
    public View targetView;
}
