// Stand-in for harism's curl page (vendored source, not in the registry).
package fi.harism.curl;

import android.graphics.Bitmap;

public class CurlPage {
    public static final int SIDE_FRONT = 1;

    public Bitmap texture;

    /**
     * Side ignored here, unlike harism.
     */
    public void setTexture(Bitmap texture, int side) {
        this.texture = texture;
    }
}
