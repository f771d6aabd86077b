package app.ui.common.dialogs.actions;

/**
 * What closing an error dialog does.
 */
public class DialogActions {
    public static final DialogActions INSTANCE = new DialogActions();

    /** The screen that showed the dialog finishes. */
    public final String finishAction = "finish";
}
