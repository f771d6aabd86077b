/*
 * Builds a busy dialog in code: a horizontal row holding an indeterminate spinner and a text that
 * starts as the loading string. The user can't cancel it, so callers must dismiss it.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** A non-cancellable dialog with a spinner and a message, shown while the app is busy. */
public class LoadingDialog extends Dialog {
    public final Content content;

    public LoadingDialog(Context context) {
        super(context);
        content = new Content(context);
        setContentView(content);
        setCancelable(false);
    }

    public static class Content extends LinearLayout {
        public final TextView message;

        public Content(Context context) {
            super(context);
            // Converts 16dp to pixels; for example, a density of 2.0 gives 32 px, and the cast
            // drops any fraction.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            setGravity(Gravity.CENTER_VERTICAL);
            addView(new ProgressBar(context));
            message = new TextView(context);
            // Left padding only, which separates the text from the spinner.
            message.setPadding(padding, 0, 0, 0);
            message.setText(R.string.loading);
            addView(message);
        }

        public void setMessage(String text) {
            // Posting to the view's queue lets callers on any thread change the text.
            post(() -> message.setText(text));
        }
    }
}
