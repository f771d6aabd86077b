// Replacement for com.github.lzyzsd:circleprogress (not in the registry).
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ArcProgress extends ProgressBar {
    public ArcProgress(Context context, AttributeSet attrs) {
        // Shows a straight bar instead of the library's arc.
        super(context, attrs, 0, android.R.style.Widget_Material_ProgressBar_Horizontal);
        setMax(100);
    }
}
