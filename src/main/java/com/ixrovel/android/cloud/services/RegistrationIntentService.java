/*
 * Gets a GCM instance-ID token on the IntentService worker thread and sends it upstream with the
 * caller's user identifier. The result goes out in two ways: a local "registrationComplete"
 * broadcast, which BackgroundSyncService's TokenReceiver forwards, and a direct C2DM_REGISTER
 * start of that service. Both carry the same token.
 */
package com.ixrovel.android.cloud.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    @Override // android.app.IntentService
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            Bundle data = intent.getExtras();
            // Stays empty when getToken fails; the empty token is still broadcast and sent to the
            // service.
            String registrationToken = "";
            Intent registrationComplete = new Intent("registrationComplete");
            try {
                // Intent extras can be null. The NullPointerException that follows is caught below
                // and reported as sentTokenToServer false.
                String userId = data.getString("stringIdentifier");
                registrationToken = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                sendRegistrationToServer(registrationToken, userId);
                // Set to true only after the upstream send returns without an exception.
                registrationComplete.putExtra("sentTokenToServer", true);
            } catch (Exception e) {
                Log.e(TAG, "Failed to complete token refresh", e);
                registrationComplete.putExtra("sentTokenToServer", false);
            }
            registrationComplete.putExtra("TOKEN", registrationToken);
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
            Intent registerServiceIntent = BackgroundSyncService.createServiceIntent(this, "C2DM_REGISTER");
            registerServiceIntent.putExtra("registration_id", registrationToken);
            startService(registerServiceIntent);
        }
    }

    public final void sendRegistrationToServer(String token, String userId) throws IOException {
        Bundle data = new Bundle();
        data.putString("action", "register_new_client");
        data.putString("registration_token", token);
        data.putString("stringIdentifier", userId);
        // The current time in milliseconds is used as the upstream message id.
        GoogleCloudMessaging.getInstance(this).send(getString(R.string.gcm_defaultSenderId) + "@gcm.googleapis.com", String.valueOf(System.currentTimeMillis()), data);
    }

    public RegistrationIntentService() {
        super(TAG);
        // Redelivery means the intent is delivered again if the process dies before onHandleIntent
        // returns.
        setIntentRedelivery(true);
    }
}
