/*
 * Reports a sign-in error: it dismisses the loading dialog held in the shared sign-in context,
 * then opens a closable error dialog that shows the throwable's message and whose listener gets
 * the same context.
 */
package app.store.signin;

import app.util2.AppUtils;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public final class ShowErrorRunnable implements Runnable {

    public final StoreSigninContext context;
    public final Throwable error;

    public ShowErrorRunnable(StoreSigninContext signin, Throwable t) {
        context = signin;
        error = t;
    }

    @Override
    public final void run() {
        AppUtils.dismissDialogSafely(context.activity, context.loadingDialog);

        MnoActivity activity = context.activity;
        AppUtils.showCloseDialog(activity, activity.getString(R.string.error), error.getMessage(),
                new ErrorDialogListener(context));
    }
}
