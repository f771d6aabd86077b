package app.core.ui.library.dialogs;

/**
 * Hears what the user does with a login dialog: connect with a login, go and register, or cancel.
 */
public interface LoginDialogListener {
    void onConnect(String login, String password);

    void onRegister(String login, String password);

    void onCancel();
}
