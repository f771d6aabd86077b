package com.ixrovel.android.license;

import app.core.main.licence.LicenceManager;

import android.app.IntentService;
import android.content.Intent;

import com.ixrovel.android.library.BookariApplication;

/**
 * The licence service: once the library is up, the licence read at start is checked again (a
 * licence that expired while the app ran is no longer valid).
 */
public class IxrovelService extends IntentService {
    public IxrovelService() {
        super("IxrovelService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LicenceManager licence = ((BookariApplication) getApplication()).storageManager;
        licence.updateState();
        licence.checkExpiration();
        licence.notifyListeners();
    }
}
