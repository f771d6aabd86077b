package app.ui.network;

import android.content.DialogInterface;

import app.core.main.popup.PopupRequest;

/** The web page dialog cancelled (back, outside tap): the waiting screen goes on. */
public class DismissCancelListener extends DismissButtonListener implements DialogInterface.OnCancelListener {
    public DismissCancelListener(NetworkHost host, PopupRequest request) {
        super(host, request);
    }

    /**
     * Cancelling releases the popup just as a button does, so the waiting screen is not left
     * blocked.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        dismiss();
    }
}
