// Stand-in for the AdMob banner view (Google Play services ads, not served by the registry): an
// empty frame that never loads an ad; pause() records that the banner was stopped.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public boolean paused;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void pause() {
        paused = true;
    }
}
