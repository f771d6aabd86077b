package core.drm.urms;

import app.startup.ui.DialogHost;

import com.afollestad.materialdialogs.MaterialDialog;

/** Shows a DRM sign-in's loading dialog; run it on the UI thread. */
public final class ShowLoadingDialogRunnable implements Runnable {
    public final MaterialDialog dialog;
    public final DialogHost host;

    public ShowLoadingDialogRunnable(MaterialDialog dialog, DialogHost host) {
        this.dialog = dialog;
        this.host = host;
    }

    @Override
    public void run() {
        // When the dialog is already showing nothing happens, so running twice neither shows nor
        // registers the dialog twice.
        if (!dialog.isShowing()) {
            dialog.show();
            host.addDialog(dialog);
        }
    }
}
