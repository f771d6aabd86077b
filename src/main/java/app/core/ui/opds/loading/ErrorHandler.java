/*
 * Handles a failed OPDS loader task on its error path. It closes the task's progress dialog and
 * clears the screen's current task. Unless the task was cancelled, it shows the empty-list area
 * and either asks for a login or shows a toast chosen by getMessage. It then tells the screen that
 * loading failed.
 */
package app.core.ui.opds.loading;

import android.util.Log;
import android.widget.Toast;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.android.opds.utils.OpdsLoaderTask;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.util.network.MnoHttpClient;

import io.reactivex.rxjava3.functions.Consumer;

/** Ends a failed loader task: the user is told why or asked for a login. */
public class ErrorHandler implements Consumer<Throwable> {
    public final OpdsLoaderTask task;

    public ErrorHandler(OpdsLoaderTask task) {
        this.task = task;
    }

    @Override
    public void accept(Throwable error) {
        // The dialog is closed and the screen's task cleared before the cancel check, so a
        // cancelled task still leaves nothing pending on screen.
        CompleteHandler.dismissDialog(task);
        OpdsLoaderTask.OpdsActivityCallbacks screen = task.opdsActivity;
        screen.resetCurrentTask();
        if (task.cancelled.get()) {
            return;
        }
        Log.w("OpdsLoaderTask", "Loading failed: " + task.url, error);
        if (task.listLoader != null) {
            task.listLoader.show(screen.getEmptyListArea());
        }
        // A 401 asks for a login only on the viewer screen. On other screens it falls through to
        // the opds_error_unauthorized toast. A silent task is passed on to the login request and
        // gets no toast.
        if (error instanceof MnoHttpClient.HttpUnauthorizedException && screen instanceof OpdsViewerActivity) {
            ((OpdsViewerActivity) screen).onAuthenticationRequired(task.url, null, task.silent);
        } else if (!task.silent) {
            Toast.makeText(task.activity, getMessage(error), Toast.LENGTH_LONG).show();
        }
        // This is reached for every failure that was not cancelled, silent ones included.
        screen.onLoadingFailed();
    }

    /**
     * Picks the toast text. An HtmlDocumentException gives the web-page message only when its
     * isHtml flag is set; otherwise it gets the generic loading error.
     */
    public static int getMessage(Throwable error) {
        if (error instanceof MnoHttpClient.HttpUnauthorizedException) {
            return R.string.opds_error_unauthorized;
        }
        if (error instanceof OpdsLoaderTask.HtmlDocumentException && ((OpdsLoaderTask.HtmlDocumentException) error).isHtml) {
            return R.string.opds_error_web_page;
        }
        return R.string.opds_error_loading;
    }
}
