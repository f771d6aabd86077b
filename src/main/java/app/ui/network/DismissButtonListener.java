package app.ui.network;

import android.content.DialogInterface;

import app.core.main.popup.PopupRequest;

/** The web page dialog's button closes it and lets the waiting screen go on. */
public class DismissButtonListener implements DialogInterface.OnClickListener {
    public final NetworkHost host;
    public final PopupRequest request;

    public DismissButtonListener(NetworkHost host, PopupRequest request) {
        this.host = host;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();
    }

    /**
     * With no request there is nothing to release. Otherwise the popup is released whichever
     * button was pressed.
     */
    public void dismiss() {
        if (request != null) {
            request.onGlobalPopupDismissed();
        }
    }
}
