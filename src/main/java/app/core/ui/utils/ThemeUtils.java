package app.core.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * Shows and hides views, and wires them, with null views skipped.
 */
public class ThemeUtils {

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisible(View view) {
        setVisible(view, true);
    }

    public static void setGone(View view) {
        setVisible(view, false);
    }

    /** Shows the view when the condition holds, hides it otherwise. */
    public static void setVisibleIf(View view, boolean condition) {
        setVisible(view, condition);
    }

    public static void setTextSafe(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /** The drawable the context's theme gives the attribute, or null. */
    public static Drawable getThemeDrawable(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        try {
            return values.getDrawable(0);
        } finally {
            values.recycle();
        }
    }

    /** Shows or hides the view (the name the library screens use). */
    public static void showView(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setBackground(View view, Drawable background) {
        if (view != null) {
            view.setBackground(background);
        }
    }

    /** Sets the view's click listener (the name the reader uses). */
    public static void setClick(View view, View.OnClickListener listener) {
        setOnClickListener(view, listener);
    }

    /** Shows or hides the view (the name the search controller uses). */
    public static void setVisibility(View view, boolean visible) {
        setVisible(view, visible);
    }
}
