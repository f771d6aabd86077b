/*
 * Offers one shared client from which callers build a Request, add headers and an optional JSON
 * body, then call execute to get the response text. A 401 comes out as an unchecked
 * HttpUnauthorizedException and other failures as null, so callers must handle both. The listener
 * and cancel types describe transfer progress.
 */
package com.ixrovel.util.network;

import app.core.util.http.HttpCredentials;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import timber.log.Timber;

public class MnoHttpClient {
    private static final MnoHttpClient instance = new MnoHttpClient();
    public final HttpCredentials credentials = HttpCredentials.instance;

    public static MnoHttpClient getInstance() {
        return instance;
    }

    public Request newRequest(String url) {
        return new Request(url);
    }

    public static class Request {
        public final String url;
        public final Map<String, String> headers = new LinkedHashMap<>();
        /**
         * A non-null body turns the request into a POST; null leaves the connection's default GET.
         */
        public String body;

        public Request(String url) {
            this.url = url;
        }

        public String execute() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (body != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // This is set after the custom headers, so it replaces any Content-Type a
                    // caller added.
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (java.io.OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                // 401 is checked before the generic 400-and-above case, so it is told apart from
                // other errors. Being unchecked, it passes through the IOException handler, and
                // finally still disconnects.
                if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    throw new HttpUnauthorizedException(url);
                }
                // Any other 4xx or 5xx status, such as 404 or 500, yields null without reading the
                // body.
                if (code >= 400) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // The body is read in 8 KB chunks until end of stream and then decoded as
                    // UTF-8 all at once, so multibyte characters split across chunks stay intact.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    return new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                Timber.w(e, "Request failed: %s", url);
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    public static class HttpUnauthorizedException extends RuntimeException {
        public HttpUnauthorizedException(String url) {
            super("Unauthorized: " + url);
        }
    }

    /** Hears a book request's end. */
    public interface Callback {
    }

    public interface ProgressListener {
        void onProgress(int percent, int done, int total);

        boolean isCancelled();

        void onFinished();
    }

    /**
     * As an IOException, a cancel is caught by handlers written for I/O failures.
     */
    public static class CancelException extends IOException {
        public CancelException() {
            super("Transfer cancelled");
        }
    }
}
