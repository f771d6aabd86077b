/*
 * Holds a download's Android context, source URL and target path; only the path can change after
 * construction.
 */
package app.main.drm.lcp.download;

import android.content.Context;

/** Where a publication downloads from, and to. */
public class BookDownloader {
    public final Context context;
    public final String url;
    public String path;

    public BookDownloader(Context context, String url, String path) {
        this.context = context;
        this.url = url;
        this.path = path;
    }
}
