package app.ui.common.dialogs.actions;

/** What closing an error dialog does. */
public class DialogActions {
    public static final DialogActions INSTANCE = new DialogActions();

    /**
     * The action name passed on when a dialog is closed. One shared instance holds it.
     */
    public final String finishAction = "finish";
}
