/*
 * Immutable record of a cloud error reply: the parsed API error, the message to show, and how the
 * dialog showing it should behave. SyncEngine builds one with KEEP for each reply carrying an
 * error field. toString joins the two parts as "error: message".
 */
package app.core.sync;

import com.ixrovel.cloud.services.DialogLifecyle;
import com.ixrovel.sync.CloudAPIError;

/** An error the cloud answered a sync with. */
public class SyncError {
    private final CloudAPIError apiError;
    private final String message;
    private final DialogLifecyle dialogLifecycle;

    public SyncError(CloudAPIError apiError, String message, DialogLifecyle dialogLifecycle) {
        this.apiError = apiError;
        this.message = message;
        this.dialogLifecycle = dialogLifecycle;
    }

    public CloudAPIError getApiError() {
        return apiError;
    }

    public String getMessage() {
        return message;
    }

    public DialogLifecyle getDialogLifecycle() {
        return dialogLifecycle;
    }

    @Override
    public String toString() {
        return apiError + ": " + message;
    }
}
