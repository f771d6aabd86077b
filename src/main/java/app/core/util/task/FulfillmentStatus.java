package app.core.util.task;

/** How a fulfilment ended. */
public enum FulfillmentStatus {
    SUCCESS(true),
    FAILED(false),
    CANCELLED(false);

    public final boolean success;

    FulfillmentStatus(boolean success) {
        this.success = success;
    }
}
