/*
 * Declares the callbacks through which cloud account prompts and changes are reported.
 */
package app.reader.ui.home.actions;

public class CloudAccountAction {
    public interface Callback {
        void showCloudLogin();

        void onActivateCloudAccount();

        void onDisableCloudAccount();
    }
}
