/*
 * Shows a screen that stays on, with a single-book background, and once the application has
 * finished initializing it passes control to a LoyalizrStartAction. It also receives Google API
 * client connection failures and formats each result into a message.
 */
package com.ixrovel.android.library.activities;

import app.util.AppConstants;
import app.core.android.library.callbacks.LoyalizrStartAction;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public class LoyalizrHandlerActivity extends MnoActivity implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    public String getActivityName() {
        return "LoyalizrHandlerActivity";
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        String result = "Connection failed, result: " + connectionResult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keep-screen-on flag is added before the content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.loyalizr_layout);
        String appName = AppConstants.appName;

        View background = this.findViewById(R.id.background);
        // The background is only set when the layout has a view with this id.
        if (background != null) {
            background.setBackgroundResource(R.drawable.background_single_book);
        }
        // The start action waits until the application has finished initializing.
        runAfterApplicationInitialized(new LoyalizrStartAction(this));
    }
}
