// Stand-in for Play services' API client (not in the registry): it connects at once.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final Handler handler;
    public boolean autoSignInDisabled;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new Handler(context.getMainLooper()));
        }
    }

    private GoogleApiClient(Handler handler) {
        this.handler = handler;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.add(listener);
    }

    public void connect() {
        // Always reports a connection on the main thread with a null hint; real clients may fail
        // and call onConnectionFailed instead.
        handler.post(() -> {
            for (ConnectionCallbacks listener : new ArrayList<>(callbacks)) {
                listener.onConnected(null);
            }
        });
    }

    public void disconnect() {
        callbacks.clear();
    }
}
