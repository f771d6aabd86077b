/*
 * Base class for cloud actions on a selection. At construction it copies the given set into a
 * list, so later changes to the set are not seen. run gates each action on a valid cloud
 * subscription.
 */
package app.core.android.library.manager.selection;

import app.data.BaseManager;
import app.core.android.library.cloud.callbacks.CloudCallbacks;
import app.library.task.LibDataManager;
import app.reader.common.library.tasks.cloud.CloudManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lib.common.document.Document;

/** Cloud actions on the documents selected when it was made. */
public abstract class SelectionController<T extends Document> implements CloudManager<T> {
    public final List<T> items;
    public final LibDataManager library;
    public final CloudCallbacks callbacks;
    public final Runnable onDone;

    protected SelectionController(Set<T> items, BaseManager manager, CloudCallbacks callbacks, Runnable onDone) {
        this.items = new ArrayList<>(items);
        // The manager must be a LibDataManager, or this cast throws ClassCastException.
        this.library = (LibDataManager) manager;
        this.callbacks = callbacks;
        this.onDone = onDone;
    }

    protected void run(Runnable action) {
        // Without a subscription the login is shown, and the action, the sync request and onDone
        // all do not run.
        if (!library.cloudSyncManager.hasValidSubscription()) {
            callbacks.showCloudLogin();
            return;
        }
        action.run();
        callbacks.notifyDoSync();
        onDone.run();
    }
}
