package app.main.drm.lcp.download;

/** Tells the acquisition how far its download is, and when it ends. */
public class DownloadProgressListener {
    public final DownloadTask task;
    public long total;

    public DownloadProgressListener(DownloadTask task) {
        this.task = task;
    }

    public void onProgress(long done) {
        task.progress.set(total > 0 ? (double) done / total : 0);
    }
}
