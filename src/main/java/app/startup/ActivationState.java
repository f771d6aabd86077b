package app.startup;

import app.state.ObjectState;

/**
 * The app's activation: the store sku it is sold under and the id the servers know this device by.
 */
public class ActivationState extends ObjectState {
    public final String sku;
    private final long deviceUuid;

    public ActivationState(String sku, long deviceUuid) {
        this.sku = sku;
        this.deviceUuid = deviceUuid;
    }

    public long getDeviceUuid() {
        return deviceUuid;
    }
}
