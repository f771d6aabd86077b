package app.core.cloud;

/** Told when the cloud account is activated (signed in) or disabled. */
public interface CloudAccountListener {
    /**
     * SessionStore calls this on the main thread after a successful sign-in.
     */
    void onActivateCloudAccount();

    void onDisableCloudAccount();
}
