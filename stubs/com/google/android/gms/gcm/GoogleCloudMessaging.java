// Stand-in for Google Cloud Messaging (not served): keeps upstream messages in order.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
    private static final GoogleCloudMessaging instance = new GoogleCloudMessaging();

    public final List<Bundle> sent = new ArrayList<>();

    public static GoogleCloudMessaging getInstance(Context context) {
        return instance;
    }

    public synchronized void send(String to, String msgId, Bundle data) {
        Bundle message = new Bundle(data);
        message.putString("to", to);
        message.putString("message_id", msgId);
        // Kept in sent only; the real call delivers it upstream to GCM.
        sent.add(message);
    }
}
