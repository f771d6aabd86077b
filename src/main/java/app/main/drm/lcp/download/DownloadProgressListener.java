package app.main.drm.lcp.download;

/** Tells the acquisition its download's progress and end. */
public class DownloadProgressListener {
    public final DownloadTask task;
    public long total;

    public DownloadProgressListener(DownloadTask task) {
        this.task = task;
    }

    public void onProgress(long done) {
        // This is the fraction done, from 0 to 1. An unknown (-1) or zero total gives 0. For
        // example, 4096 of 16384 gives 0.25.
        task.progress.set(total > 0 ? (double) done / total : 0);
    }
}
