package app.core.ui.library.dialogs;

/** Hears the login dialog's answer: connect with a login, register, or cancel. */
public interface LoginDialogListener {
    void onConnect(String login, String password);

    void onRegister(String login, String password);

    /**
     * Called both for the negative button and for a back-key or outside cancel.
     */
    void onCancel();
}
