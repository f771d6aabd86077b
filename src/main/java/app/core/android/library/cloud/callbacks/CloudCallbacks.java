package app.core.android.library.cloud.callbacks;

/** A screen that starts syncs, shows the cloud login and hears of account (de)activation. */
public interface CloudCallbacks {
    void notifyDoSync();

    /**
     * SelectionController calls this when there is no valid subscription.
     */
    void showCloudLogin();

    void onActivateCloudAccount();

    void onDisableCloudAccount();
}
