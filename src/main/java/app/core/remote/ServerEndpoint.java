package app.core.remote;

import app.startup.ActivationState;

/** The server the market syncs with. */
public class ServerEndpoint {
    public final ActivationState activation;

    /**
     * Keeps the given activation state and never replaces it.
     */
    public ServerEndpoint(ActivationState activation) {
        this.activation = activation;
    }
}
