/*
 * OkHttp interceptor that records the response body's declared length as the listener's total;
 * OkHttp gives -1 for an unknown length, so onProgress then reports 0.
 */
package app.main.drm.lcp.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Tells the progress listener the publication's size as its answer starts. */
public class ProgressInterceptor implements Interceptor {
    public final DownloadProgressListener listener;

    public ProgressInterceptor(BookDownloader downloader, DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        listener.total = response.body().contentLength();
        return response;
    }
}
