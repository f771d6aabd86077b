/*
 * Builds a subclass's screen from the layout and toolbar ids it supplies, turns on the up arrow
 * and logs a screen-open event under its screen name. Tapping the up arrow closes the screen.
 */
package com.ixrovel.android.explorer;

import android.os.Bundle;
import android.view.MenuItem;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

/** A screen browsing the device's folders, under a toolbar with a back arrow. */
public abstract class AbsExplorerActivity extends MnoActivity {
    public abstract int getToolbarId();

    public abstract int getContentLayoutId();

    public abstract String getScreenName();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content view has to be set before the toolbar can be found by its id.
        setContentView(getContentLayoutId());
        setSupportActionBar(findViewById(getToolbarId()));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        BookariApplication.trackEvent("Screen", "Open", getScreenName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; every other menu item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
