/*
 * Downloads a licence from the intent's URL into the cache on a background thread, has the LCP
 * plugin fulfil it into a book file, and then opens that book's info screen and closes. The
 * credential handler is also given updated as its callback, so either path ends in updated. A
 * failed download or fulfil is only logged, and the activity stays open.
 */
package com.ixrovel.android.library.activities;

import app.drm.lcp.LcpCredentials;
import app.drm.lcp.LcpDrmPlugin;
import app.util.AppConstants;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.hw.cookie.drm.DRM;

import java.io.File;
import java.net.URL;

import org.apache.commons.io.FileUtils;

import tasks.background.core.exec.BackgroundExecutor;
import timber.log.Timber;

/** Fulfils the current book anew with the updated LCP licence at the intent's URL. */
public class UpdateBookActivity extends MnoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File licence = new File(getCacheDir(), "update.lcpl");
        LcpDrmPlugin plugin = (LcpDrmPlugin) getBookariApplication().services.drmManager.plugins.get(DRM.LCP);
        // The handler is set before the background task starts, so it is in place for the fulfil
        // call below.
        plugin.setCredentialHandler(new LcpCredentials(plugin, licence, this, null, this::updated));
        BackgroundExecutor.instance.execute(() -> {
            try {
                FileUtils.copyURLToFile(new URL(getIntent().getDataString()), licence);
                // The licence is written to a fixed cache file, so a later update overwrites the
                // earlier one.
                updated(plugin.fulfill(licence, null).file);
            } catch (Exception e) {
                Timber.w(e, "Not updated yet: %s", getIntent().getData());
            }
        });
    }

    private void updated(File book) {
        AppConstants.getInstance().currentBook = null;
        // updated is called from the background task, so starting the next screen and finishing
        // are posted to the UI thread.
        runOnUiThread(() -> {
            startActivity(new Intent(this, BookInfosActivity.class).setData(Uri.fromFile(book)));
            finish();
        });
    }
}
