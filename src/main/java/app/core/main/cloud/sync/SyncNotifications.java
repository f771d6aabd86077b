/*
 * Maps a sync notification to its string resource: START, END and ERROR have their own texts, and
 * every other kind uses the progress text.
 */
package app.core.main.cloud.sync;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.cloud.services.SyncNotification;

/** The texts of the sync's news. */
public class SyncNotifications {
    public static int getMessageResId(SyncNotification notification) {
        switch (notification) {
            case START:
                return R.string.sync_started;
            case END:
                return R.string.sync_finished;
            case ERROR:
                return R.string.sync_error;
            default:
                return R.string.sync_progress;
        }
    }
}
