package com.ixrovel.android.license;

import app.core.main.licence.LicenceManager;

import android.app.IntentService;
import android.content.Intent;

import com.ixrovel.android.library.BookariApplication;

/** Once the library is up, checks the licence again (it may have expired meanwhile). */
public class IxrovelService extends IntentService {
    public IxrovelService() {
        super("IxrovelService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The application's storageManager is the licence manager used here.
        LicenceManager licence = ((BookariApplication) getApplication()).storageManager;
        licence.updateState();
        licence.checkExpiration();
        // Listeners are told last, after both the state update and the expiry check have run.
        licence.notifyListeners();
    }
}
