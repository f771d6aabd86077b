/*
 * Renders the HTML passed in the CONTENTS extra into a text view, under a toolbar titled from
 * TITLE whose navigation icon closes the screen.
 */
package com.ixrovel.android.library.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import app.core.android.util.ThemeApplier;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** Shows an HTML text (TITLE, CONTENTS), with margins if ADD_MARGINS. */
public class HtmlTextViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the inflated views take the settings
        // style.
        ThemeApplier.apply(this, ThemeApplier.current.settingsStyle);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_text_view);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle(getIntent().getCharSequenceExtra("TITLE"));
        toolbar.setNavigationIcon(R.mipmap.app_logo);
        toolbar.setNavigationOnClickListener(view -> finish());

        TextView text = findViewById(R.id.html_text);
        CharSequence contents = getIntent().getCharSequenceExtra("CONTENTS");
        // A missing CONTENTS extra renders as an empty text instead of failing.
        text.setText(HtmlCompat.fromHtml(contents != null ? contents.toString() : "", HtmlCompat.FROM_HTML_MODE_LEGACY));
        if (getIntent().getBooleanExtra("ADD_MARGINS", false)) {
            // Converts 16 dp to pixels: at density 2.0 this gives 32 px of padding on each side.
            int margin = Math.round(16 * getResources().getDisplayMetrics().density);
            text.setPadding(margin, margin, margin, margin);
        }
    }
}
