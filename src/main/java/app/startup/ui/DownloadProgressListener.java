/*
 * Reports a download service's progress in one ongoing notification. Each update rebuilds and
 * reposts it, finishing removes it, and the download counts as cancelled once the service has
 * stopped running.
 */
package app.startup.ui;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.util2.AppUtils;

import com.ixrovel.android.library.services.DownloadBooksServices;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.util.network.MnoHttpClient;

/** Shows the service's download progress in its notification. */
public class DownloadProgressListener implements MnoHttpClient.ProgressListener {
    /**
     * Reusing one id makes each update replace the previous notification.
     */
    public static final int NOTIFICATION_ID = 1;
    public final DownloadBooksServices service;

    public DownloadProgressListener(DownloadBooksServices service) {
        this.service = service;
    }

    @Override
    public void onProgress(int percent, int done, int total) {
        // Only percent is shown, against a maximum of 100; done and total are not used.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, AppUtils.booksChannel(service))
                .setSmallIcon(R.mipmap.app_logo)
                .setContentTitle(service.getString(R.string.downloading_book))
                .setProgress(100, percent, false)
                .setOngoing(true);
        NotificationManagerCompat.from(service).notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public boolean isCancelled() {
        // The download is treated as cancelled as soon as the service's running flag is false.
        return !service.running;
    }

    @Override
    public void onFinished() {
        NotificationManagerCompat.from(service).cancel(NOTIFICATION_ID);
    }
}
