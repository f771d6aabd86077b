package app.reader.ui.home.actions;

/** The actions on the user's cloud account. */
public class CloudAccountAction {
    public interface Callback {
        void showCloudLogin();

        void onActivateCloudAccount();

        void onDisableCloudAccount();
    }
}
