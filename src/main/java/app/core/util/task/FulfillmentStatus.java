/*
 * Outcomes of a fulfillment, where only SUCCESS counts as success.
 */
package app.core.util.task;

public enum FulfillmentStatus {
    SUCCESS(true),
    FAILED(false),
    CANCELLED(false);

    public final boolean success;

    FulfillmentStatus(boolean success) {
        this.success = success;
    }
}
