package com.ixrovel.util.network;

import java.io.IOException;

/**
 * The app's HTTP client.
 */
public class MnoHttpClient {

    /** Follows a transfer and can stop it. */
    public interface ProgressListener {
        void onProgress(int percent, int done, int total);

        boolean isCancelled();

        void onFinished();
    }

    /** Thrown when the listener stopped a transfer. */
    public static class CancelException extends IOException {
        public CancelException() {
            super("Transfer cancelled");
        }
    }
}
