/*
 * Builds an indeterminate loading dialog with the data-loading text and stores it in the shared
 * DialogHolder, so other code can reach and dismiss it. It then shows the dialog at the bottom of
 * the screen through the host's activity.
 */
package app.library.task;

import android.content.Context;
import android.view.Gravity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import app.startup.ui.DialogHost;
import app.util2.AppUtils;

import java.util.Objects;

public final class ShowLoadingRunnable implements Runnable {
    public final DialogHolder progress;
    public final DialogHost view;

    public ShowLoadingRunnable(DialogHolder progressView, DialogHost view) {
        this.progress = progressView;
        this.view = view;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(progress);
        Context context = view.getContext();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(R.string.data_loading);
        builder.progress(true, 0);
        // With autoDismiss off, button presses do not close the dialog; it stays until code
        // dismisses it.
        builder.autoDismiss(false);
        // Any dialog the holder already had is replaced by the new one.
        progress.dialog = builder.build();

        // The window can be null, so the gravity is set only when it exists.
        if (progress.dialog.getWindow() != null) {
            progress.dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        AppUtils.showDialog(view.getActivity(), progress.dialog, false);
    }
}
