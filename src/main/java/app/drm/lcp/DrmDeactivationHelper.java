/*
 * Runs device deactivation for an LCP book and handles what follows it. deactivate builds a
 * progress dialog and runs a DeactivateTask on an IO thread, with the error and completion
 * callbacks on the main thread. The task and both callbacks share one AtomicReference to hand over
 * the outcome. confirmDeactivation shows a confirm/cancel dialog only when a successful license
 * result offers a deregister link, and otherwise reports false. onDeactivationResult deletes the
 * book and returns to the splash screen on success, or shows a toast on failure.
 */
package app.drm.lcp;

import app.engine.core.data.annotations.AnnotationStore;
import app.engine.core.services.books.BookService;
import app.engine.core.services.books.ReaderServiceImpl;
import app.main.drm.DrmPlugin;
import app.main.drm.lcp.status.DrmLink;
import app.main.drm.lcp.status.LicenseInfo;
import app.main.drm.lcp.status.LicenseResult;
import app.functions.ResultCallback;
import app.util2.AppUtils;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.DeleteMode;
import com.ixrovel.android.library.activities.BookariSingleBookSplashScreen;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class DrmDeactivationHelper {
    /**
     * May be null, and may be a plugin of another DRM type; deactivate does nothing in either
     * case.
     */
    public final DrmPlugin plugin;
    /**
     * Must also be a ReaderServiceImpl and an AnnotationStore, because onDeactivationResult casts
     * it to both.
     */
    public final BookService bookService;

    public DrmDeactivationHelper(DrmPlugin plugin, BookService bookService) {
        this.plugin = plugin;
        this.bookService = bookService;
    }

    /**
     * The progress dialog is dismissed before anything else, so it is gone whether a dialog
     * follows or false is reported.
     */
    public final void confirmDeactivation(MnoActivity activity, LicenseResult result, ResultCallback callback, Dialog progressDialog) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (result != null && result.isSuccessful()) {
            LicenseInfo info = result.licenseInfo;
            if (info != null) {
                Iterator<DrmLink> it = info.links.iterator();
                boolean matchRegister = false;
                // the device can only be deactivated when the license offers a deregister link
                while (it.hasNext()) {
                    // StringUtils.equals accepts a null rel and treats it as no match, so a link
                    // without a relation is skipped.
                    if (StringUtils.equals("http://reader.example/deregister", it.next().rel)) {
                        matchRegister = true;
                        break;
                    }
                }
                if (matchRegister) {
                    ConfirmClickListener confirmClickListener = new ConfirmClickListener(callback, activity, progressDialog, result);
                    // The Validate button wraps the confirm listener, which keeps the callback,
                    // progress dialog and license result for the actual deregistration.
                    AlertDialog dialog = AppUtils.showDialogWithCallbacks(activity, R.string.deactivate_device_drm, activity.getString(R.string.lcp_deactivate_message1) + "\n" + activity.getString(R.string.lcp_deactivate_message2), R.string.cancel_label, new CancelClickListener(this, activity), R.string.validate, new ValidateClickListener(confirmClickListener));
                    dialog.setOnCancelListener(new CancelListener(this, activity, dialog));
                    // A touch outside the dialog does not dismiss it, but a back press still
                    // cancels it through the cancel listener.
                    dialog.setCanceledOnTouchOutside(false);
                    return;
                }
            }
        }
        // Reached for a null or failed result, a missing license info, or a license with no
        // deregister link.
        callback.accept(false);
    }

    /**
     * result is unboxed by the if, so it must not be null.
     */
    public void onDeactivationResult(Boolean result, MnoActivity activity, BookInfos bookInfos, Dialog progressDialog) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (result) {
            // Order on success: finish the activity, delete the book's annotation without its
            // dependants, delete the file quietly (no exception if it is already gone), then open
            // the splash screen.
            activity.finish();
            Annotation annotation = ((ReaderServiceImpl) this.bookService).getAnnotation(bookInfos, ReaderSDK.READIUM);
            ((AnnotationStore) this.bookService).delete(annotation, DeleteMode.WITHOUT_DEPS, true);
            FileUtils.deleteQuietly(bookInfos.getFile());
            activity.startActivity(new Intent(activity, BookariSingleBookSplashScreen.class));
            return;
        }
        // Every failure shows the same missing-network-provider message.
        Toast.makeText(activity, R.string.drm_error_missingNetProvider, Toast.LENGTH_LONG).show();
    }

    public void deactivate(MnoActivity activity, BookInfos bookInfos) {
        DrmPlugin drmPlugin = this.plugin;
        // Any other plugin type, or no plugin, leaves the call with no effect and no feedback.
        if (drmPlugin != null && drmPlugin.drmType == DRM.LCP) {
            LcpDrmPlugin lcpDrmPlugin = (LcpDrmPlugin) drmPlugin;
            MaterialDialog.Builder dialogBuilder = AppUtils.createProgressDialogBuilder(activity, null, activity.getString(R.string.please_wait), true, true);
            MaterialDialog progressDialog = dialogBuilder.build();
            // Starts empty and is written by the task, then read by whichever callback fires.
            AtomicReference resultRef = new AtomicReference<>();
            AndroidSchedulers.mainThread().scheduleDirect(new CancelWaitTask(activity, progressDialog));
            DeactivateTask deactivateTask = new DeactivateTask(this, activity, bookInfos, lcpDrmPlugin, resultRef);
            // bindToLifecycle ties the subscription to the activity's lifecycle. onNext items are
            // ignored; only the error and completion callbacks act.
            Observable.create(deactivateTask)
                    .compose(activity.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Functions.emptyConsumer(), new ErrorCallback(this, activity, resultRef, bookInfos, progressDialog),
                            new SuccessCallback(this, activity, resultRef, bookInfos, progressDialog));
        }
    }
}
