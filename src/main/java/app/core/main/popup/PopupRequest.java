package app.core.main.popup;

/** A screen waiting on a global popup, told when it is gone. */
public interface PopupRequest {
    /**
     * Called once the global popup has been dismissed.
     */
    void onGlobalPopupDismissed();
}
