/*
 * Handles every button of the update prompt. The positive button opens the app store through the
 * checker's application, and any button then tells the popup request, when there is one, that the
 * prompt was dismissed.
 */
package app.update;

import android.content.DialogInterface;

import app.core.main.popup.PopupRequest;

/** The update prompt's buttons: update opens the store page; either closes the prompt. */
public class UpdateActionListener implements DialogInterface.OnClickListener {
    public final UpdateChecker owner;
    public final PopupRequest request;

    public UpdateActionListener(UpdateChecker owner, PopupRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button opens the store; the others just close the prompt.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            owner.application.openStore();
        }
        if (request != null) {
            request.onGlobalPopupDismissed();
        }
    }
}
