package com.lapism.searchview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** Stand-in for com.lapism:searchview 4.x (not in the registry): a search field. */
public class SearchView extends FrameLayout {
    public static final int THEME_LIGHT = 3000;
    public static final int THEME_DARK = 3001;
    public static final int VERSION_MARGINS_TOOLBAR_SMALL = 2000;
    public static final int VERSION_MARGINS_TOOLBAR_BIG = 2001;
    public static final int VERSION_MARGINS_MENU_ITEM = 2002;

    private final EditText editText;
    private OnOpenCloseListener openCloseListener;
    private OnQueryTextListener queryTextListener;
    private boolean open;
    private boolean shouldClearOnClose = true;
    private int animationDuration = 300;

    public interface OnOpenCloseListener {
        boolean onOpen();

        boolean onClose();
    }

    public interface OnQueryTextListener {
        boolean onQueryTextChange(String newText);

        boolean onQueryTextSubmit(String query);
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context) {
            @Override
            protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                super.onTextChanged(text, start, lengthBefore, lengthAfter);
                if (queryTextListener != null) {
                    queryTextListener.onQueryTextChange(text.toString());
                }
            }
        };
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener((view, actionId, event) -> {
            submit();
            return true;
        });
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView mic = new ImageView(context);
        mic.setImageResource(android.R.drawable.ic_btn_speak_now);
        mic.setOnClickListener(view -> ((Activity) context).startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM), 4000));
        addView(mic, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    private void submit() {
        if (queryTextListener != null) {
            queryTextListener.onQueryTextSubmit(editText.getText().toString());
        }
    }

    public void setShouldClearOnClose(boolean shouldClearOnClose) {
        this.shouldClearOnClose = shouldClearOnClose;
    }

    public void setShadowColor(int color) {
        // Tints the whole view's background here; in the library this colors the dimmed shadow
        // drawn behind the open search.
        setBackgroundColor(color);
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setTheme(int theme, boolean animate) {
        // The animate flag is ignored and only the field's text colors change; the library also
        // recolors the card, icons and background.
        boolean dark = theme == THEME_DARK;
        editText.setTextColor(dark ? Color.WHITE : Color.BLACK);
        editText.setHintTextColor(dark ? Color.LTGRAY : Color.GRAY);
    }

    public void setVersionMargins(int version) {
        int margin = (int) ((version == VERSION_MARGINS_TOOLBAR_BIG ? 16 : 8) * getResources().getDisplayMetrics().density);
        editText.setPadding(margin, editText.getPaddingTop(), margin, editText.getPaddingBottom());
    }

    public void setOnOpenCloseListener(OnOpenCloseListener listener) {
        this.openCloseListener = listener;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.queryTextListener = listener;
    }

    public void setQuery(CharSequence query, boolean submit) {
        editText.setText(query);
        editText.setSelection(editText.length());
        if (submit) {
            submit();
        }
    }

    public void hideKeyboard() {
        InputMethodManager input = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input != null) {
            input.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void open(boolean animate) {
        open = true;
        if (animate && animationDuration > 0) {
            setAlpha(0f);
            // Only a fade here; the library reveals the field with a circular animation where
            // supported.
            animate().alpha(1f).setDuration(animationDuration).start();
        }
        editText.requestFocus();
        if (openCloseListener != null) {
            openCloseListener.onOpen();
        }
    }

    public void close(boolean animate) {
        open = false;
        if (shouldClearOnClose) {
            editText.setText("");
        }
        hideKeyboard();
        if (animate && animationDuration > 0) {
            animate().alpha(0f).setDuration(animationDuration).start();
        }
        if (openCloseListener != null) {
            openCloseListener.onClose();
        }
    }

    public boolean isSearchOpen() {
        return open;
    }
}
