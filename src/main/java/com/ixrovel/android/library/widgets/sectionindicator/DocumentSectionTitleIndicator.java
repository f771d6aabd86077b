/*
 * Shows two stacked text lines, a small label over a larger section title, and stays hidden until
 * a section is given. Callers set both texts with setSection and hide the bubble with hide; no
 * other state is kept.
 */
package com.ixrovel.android.library.widgets.sectionindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The fast scroller's bubble: the sort criterion and the section of items passing by. */
public class DocumentSectionTitleIndicator extends LinearLayout {
    private final TextView label;
    private final TextView section;

    public DocumentSectionTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        section = new TextView(context);
        section.setTextSize(20);
        addView(label);
        addView(section);
        setVisibility(GONE);
    }

    public void setSection(String labelText, String sectionText) {
        label.setText(labelText);
        section.setText(sectionText);
        // A null section text hides the whole bubble even when a label is given, so passing null
        // is the way to clear it.
        setVisibility(sectionText != null ? VISIBLE : GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
