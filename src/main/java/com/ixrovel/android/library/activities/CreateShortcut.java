/*
 * Library screen shown in shortcut mode: picking a book does not open it but returns a launcher
 * shortcut as this activity's result and finishes. The result carries a VIEW intent for
 * BookReaderActivity with the book's file Uri, MIME type and id. It also holds the book's display
 * name and a cover icon sized for the screen density. The search key, the settings menu item,
 * multi-select and saving preferences are all turned off, and the screen finishes whenever it
 * stops.
 */
package com.ixrovel.android.library.activities;

import app.util2.AppUtils;
import app.core.ui.utils.AndroidUtils;
import app.core.ui.utils.ThemeUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.model.ViewType;

public class CreateShortcut extends LibraryActivity {
    private static final String TAG = "CreateShortcut";
    /**
     * When set, the toolbar is hidden once at the next initViews or setSearchBarVisible call, and
     * the flag is cleared.
     */
    public boolean hideToolbarPending;

    public CreateShortcut() {
        super(MnoActivityType.Shortcut);
    }

    /**
     * Applies only the pending toolbar hide, whatever the visible argument is.
     */
    @Override
    public void setSearchBarVisible(boolean visible) {
        if (hideToolbarPending) {
            hideToolbarPending = false;
            ThemeUtils.setVisible(toolbar, false);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        if (hideToolbarPending) {
            hideToolbarPending = false;
            ThemeUtils.setVisible(toolbar, false);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (super.onCreateOptionsMenu(menu)) {
            MenuItem preferenceItem = menu.findItem(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.settings);
            if (preferenceItem != null) {
                preferenceItem.setVisible(false);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling the superclass, so the search key gets no handling on this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Finishes when the screen stops unless it is already finishing, so it does not stay behind in
     * the back stack.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public ViewType getDefaultViewType() {
        return ViewType.LIST;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public void openDocument(BookInfos bookInfos) {
        Log.i(TAG, "Add shortcut for " + bookInfos.title);
        Log.i(TAG, "Create shortcut for " + bookInfos);
        trackEvent("Shortcut", "Create", bookInfos.getMimeType());

        Intent shortcutIntent = new Intent();
        shortcutIntent.setClassName(this, "com.ixrovel.android.library.activities.BookReaderActivity");
        shortcutIntent.setAction("android.intent.action.VIEW");
        shortcutIntent.addCategory("android.intent.category.DEFAULT");
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shortcutIntent.setDataAndType(Uri.fromFile(bookInfos.getFile()), bookInfos.getMimeType());
        shortcutIntent.putExtra("SHORTCUT_BOOK_ID_EXTRA", bookInfos.id);
        Intent result = new Intent();
        result.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
        result.putExtra("android.intent.extra.shortcut.NAME", bookInfos.getDisplayName());
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Icon size in pixels by density: 36 low, 48 medium, 96 extra-high, 72 for every other
        // density. Tablets add half, so 48 becomes 72 and 96 becomes 144.
        int size = 72;
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                size = 36;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                size = 48;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                size = 96;
                break;
        }
        if (AndroidUtils.isTablet()) {
            size += size / 2;
        }
        Bitmap bookmap = AppUtils.getCoverBitmap(bookInfos, size);
        // Without a cover bitmap, the shortcut falls back to the no_cover_theme_light drawable
        // resource.
        if (bookmap == null) {
            result.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this, com.ixrovel.assimil.zh_cn.en_uk.chinese.R.drawable.no_cover_theme_light));
        } else {
            result.putExtra("android.intent.extra.shortcut.ICON", bookmap);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void savePreferences() {
    }

    @Override
    public String getActivityName() {
        return "CreateShortcut";
    }
}
