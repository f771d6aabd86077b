package app.core.cloud;

/** Told when the user's cloud account is activated (signed in) or disabled. */
public interface CloudAccountListener {
    void onActivateCloudAccount();

    void onDisableCloudAccount();
}
