/*
 * Holds what a sync with the server needs: the application, the stored sync accounts, the server
 * endpoint and the adapter that presents the local documents. All are fixed when the object is
 * built. It extends Synchronizer and declares no methods of its own, so any sync behaviour comes
 * from that base class.
 */
package app.core.main.sync;

import app.core.remote.ServerEndpoint;
import app.core.synchro.Synchronizer;
import app.core.synchro.accounts.SyncAccountDao;

import com.ixrovel.android.library.BookariApplication;

/** Syncs the library's documents with the server of the app's market. */
public class AppSynchronizer extends Synchronizer {
    public final BookariApplication application;
    public final SyncAccountDao accountDao;
    public final ServerEndpoint endpoint;
    public final DocumentSyncAdapter adapter;

    public AppSynchronizer(BookariApplication application, SyncAccountDao accountDao, ServerEndpoint endpoint, DocumentSyncAdapter adapter, BookariApplication context) {
        this.application = application;
        this.accountDao = accountDao;
        this.endpoint = endpoint;
        this.adapter = adapter;
    }
}
