package app.core.android.library.cloud.callbacks;

/**
 * A screen that runs cloud actions: it starts synchronisations, shows the cloud login, and hears
 * when the cloud account becomes active or stops being so.
 */
public interface CloudCallbacks {
    void notifyDoSync();

    void showCloudLogin();

    void onActivateCloudAccount();

    void onDisableCloudAccount();
}
