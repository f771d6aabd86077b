/*
 * Null-tolerant helpers for view visibility, text, clicks and backgrounds, plus theme attribute
 * lookups and icon tinting. Most of the later methods are aliases that delegate to setVisible,
 * setTextSafe or setOnClickListener, so their behaviour is identical.
 */
package app.core.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

/** Shows, hides and wires views, skipping null ones. */
public class ThemeUtils {
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            // Hiding uses GONE, not INVISIBLE, so a hidden view gives up its layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisible(View view) {
        setVisible(view, true);
    }

    public static void setGone(View view) {
        setVisible(view, false);
    }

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

    public static Drawable getThemeDrawable(Context context, int attr) {
        // The TypedArray is recycled in finally, even if reading fails.
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        try {
            return values.getDrawable(0);
        } finally {
            values.recycle();
        }
    }

    public static int getThemeColor(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        try {
            // An attribute the theme does not define falls back to black.
            return values.getColor(0, Color.BLACK);
        } finally {
            values.recycle();
        }
    }

    public static void tintImage(ImageView view, int color) {
        // Nothing happens for a null view or a view with no image.
        if (view != null && view.getDrawable() != null) {
            view.setImageDrawable(tint(view.getDrawable(), color));
        }
    }

    public static void tintMenu(Menu menu, int color) {
        // The menu itself is not null-checked, unlike the view helpers. Items without icons are
        // skipped.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getIcon() != null) {
                item.setIcon(tint(item.getIcon(), color));
            }
        }
    }

    private static Drawable tint(Drawable drawable, int color) {
        // mutate keeps the tint from spreading to other drawables loaded from the same resource.
        // The result is wrapped for compatible tinting.
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }

    /**
     * Alias of setTextSafe.
     */
    public static void setText(TextView view, CharSequence text) {
        setTextSafe(view, text);
    }

    /**
     * Alias of setVisible.
     */
    public static void showView(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setBackground(View view, Drawable background) {
        if (view != null) {
            view.setBackground(background);
        }
    }

    /**
     * Alias of setOnClickListener.
     */
    public static void setClick(View view, View.OnClickListener listener) {
        setOnClickListener(view, listener);
    }

    /**
     * Alias of setVisible.
     */
    public static void setVisibility(View view, boolean visible) {
        setVisible(view, visible);
    }
}
