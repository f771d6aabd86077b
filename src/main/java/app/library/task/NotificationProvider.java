/*
 * Shows and removes an ongoing notification for the book being read. Both use notification id 0,
 * so a new book replaces the previous notification and removeNotification cancels whichever is
 * shown. The title carries the book's reading progress, a tap opens that book in the reader in a
 * new task, and a cover sized by screen density is added when a bitmap is available.
 */
package app.library.task;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.reader.ui.library.reader.ReaderIntents;
import app.util2.AppUtils;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.android.library.activities.MnoActivityType;

public class NotificationProvider {
    public final SharedPreferences prefs;
    public Context context;

    public NotificationProvider(Context context, SharedPreferences sharedPreferences) {
        this.context = context;
        this.prefs = sharedPreferences;
    }

    public void removeNotification() {
        Log.i("NotificationProvider", "Notification.removeNotification");
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
    }

    public void showNotification(BookInfos book) {
        Log.i("NotificationProvider", "Notification.set");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // lastReadPage and nbPages are formatted separately into the two arguments of
        // book_rate_info; the result is appended to the title in parentheses, after two spaces.
        String message = context.getString(R.string.book_rate_info,
                AppUtils.formatProgressText(context, book.lastReadPage),
                AppUtils.formatProgressText(context, book.nbPages));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AppUtils.booksChannel(context))
                .setContentTitle(book.getTitle() + "  (" + message + ")")
                .setContentText(book.getAuthor());

        Intent intent = ReaderIntents.create(context, book, MnoActivityType.Library);
        // NEW_TASK lets the reader start from the notification without an existing activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT: the one PendingIntent is reused with this
        // book's extras; Android requires it immutable.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.app_logo);


        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int coverWidth;
        int densityDpi = metrics.densityDpi;
        // Low density gets a 48 px cover, medium 64 px, and every other density, high or above, 96
        // px.
        if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            coverWidth = 48;
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            coverWidth = 64;
        } else {
            coverWidth = 96;
        }

        Bitmap bitmap = AppUtils.getCoverBitmap(book, coverWidth);
        // With no bitmap, the notification is shown without a large icon.
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }

        // Id 0 matches the id cancelled in removeNotification, so posting again updates this
        // notification instead of adding a second one.
        nm.notify(0, builder.build());
    }
}
