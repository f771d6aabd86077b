/*
 * Runs push registration and cloud, annotation and external-service syncs on a background thread
 * inside an Android service. Start intents from startSync or the scheduleAutoSync alarm reach
 * onStartCommand, which hands them to StartSyncTask; queueSync adds the requested types to
 * pendingSyncTypes and starts one SyncThread if none exists. The thread drains that queue,
 * dispatching each type by enum ordinal, and broadcasts running update counts after each type.
 * When it skips or ends, it posts SyncCompletionTask to the main handler. The thread and other
 * callers share currentSyncType, notifier, isSyncing and lastBroadcast.
 */
package com.ixrovel.android.cloud.services;

import app.startup.ActivationState;
import app.core.main.activation.context.AppContext;
import app.util.AppServices;
import app.util.AppConstants;
import app.core.main.cloud.sync.NotifierBase;
import app.core.main.cloud.sync.ResetSyncTask;
import app.core.main.cloud.sync.ShowMessageTask;
import app.core.main.cloud.sync.StartSyncTask;
import app.core.main.cloud.sync.SyncCompletionTask;
import app.core.main.cloud.sync.SyncNotifications;
import app.core.main.prefs.SharedPreferencesStore;
import app.core.main.storage.prefs.AppPreferencesStore;
import app.cloud.sync.CloudSyncManager;
import app.core.cloud.prefs.PreferencesStore;
import app.core.cloudservice.manager.CloudComponent;
import app.util2.AppUtils;
import app.core.sync.SyncEngine;
import app.core.sync.SyncError;
import app.core.sync.SyncResult;
import app.ui.common.dialogs.actions.DialogActions;
import shared.FeatureFlags;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.common.collect.ImmutableMap;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.services.MnoService;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.cloud.model.C2dmRegistration;
import com.ixrovel.cloud.services.DialogLifecyle;
import com.ixrovel.cloud.services.SyncNotification;
import com.ixrovel.sync.CloudAPIError;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BackgroundSyncService extends MnoService {
    /**
     * Latest intent that went through the overridden sendBroadcast, so rebroadcastLast can replay
     * it to listeners.
     */
    public Intent lastBroadcast;
    public PreferencesStore preferences;
    /**
     * Volatile so a value written by the sync thread is visible to other threads that read it,
     * such as a caller of queueSync.
     */
    public volatile SyncServiceType currentSyncType;
    /**
     * queueSync starts a new thread only while this is null, so at most one thread per null-to-set
     * change is started here.
     */
    public SyncThread syncThread;
    public SyncNotifier notifier;
    /**
     * Set by acquireSync so a second sync thread can see that a sync is already running.
     */
    public boolean isSyncing;
    public TokenReceiver tokenReceiver;
    public boolean syncResultPending;
    /**
     * Static, so it is shared by every instance; cleared only after syncBooks finishes without an
     * exception.
     */
    public static boolean needsSync;
    public Handler mainHandler;
    /**
     * FIFO of requested sync types; queueSync adds a type only if it is neither queued nor the one
     * currently running, so duplicate requests collapse.
     */
    public final BlockingQueue<SyncServiceType> pendingSyncTypes = new LinkedBlockingQueue<>();
    public BookariApplication application;

    /**
     * Listens for the local "registrationComplete" broadcast and turns its token into a
     * C2DM_REGISTER start of this service.
     */
    public class TokenReceiver extends BroadcastReceiver {
        private TokenReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // The token is forwarded unchanged, so an empty or missing token reaches the service
            // as is.
            String token = intent.getStringExtra("TOKEN");
            Intent registrationIntent = BackgroundSyncService.createServiceIntent(context, "C2DM_REGISTER");
            registrationIntent.putExtra("registration_id", token);
            context.startService(registrationIntent);
        }
    }

    /**
     * Notifier for one sync run; silent is the run's autoSync flag, so automatic syncs raise no
     * user messages.
     */
    public class SyncNotifier extends NotifierBase {
        public boolean silent;
        /**
         * Error kinds already handled in this run, so each CloudAPIError is reported at most once
         * per notifier.
         */
        public final Set<CloudAPIError> reportedErrors = EnumSet.noneOf(CloudAPIError.class);

        public SyncNotifier(Context context, BookariApplication application, Handler handler, boolean silent) {
            super(context, handler, application);
            this.silent = silent;
        }

        @Override
        public void showMessage(final String message) {
            if (!this.silent) {
                // Posted to the handler so the message is shown on the handler's thread, not the
                // sync thread.
                this.handler.post(new ShowMessageTask(this, message));
            }
        }

        public void reportQuotaError(SyncError error, final String message) {
            CloudAPIError apiError = error.getApiError();
            // The new Exception only carries the caller's stack trace into the log; it is never
            // thrown.
            Log.w("BackgroundSyncService", "Sync Quota Error - " + apiError.name() + " - " + message, new Exception());
            // The error is recorded even when silent, so a later non-silent report in the same run
            // is still suppressed.
            if (!this.reportedErrors.contains(apiError)) {
                if (!this.silent) {
                    // Known API errors go to a dialog or a message. UNKNOWN_ERROR is instead sent
                    // to error reporting with both descriptions attached, and the raw text is
                    // shown.
                    if (apiError != CloudAPIError.UNKNOWN_ERROR) {
                        // A FINISH lifecycle gets an error dialog wired to the finish action; any
                        // other lifecycle gets a plain quota message.
                        if (error.getDialogLifecycle() == DialogLifecyle.FINISH) {
                            notifyError(DialogActions.INSTANCE.finishAction, error);
                        } else {
                            showMessage(BackgroundSyncService.this.getString(R.string.sync_quota_error, error.getMessage()));
                        }
                    } else {
                        ImmutableMap parameters = ImmutableMap.builder().put("responseApiError", FeatureFlags.describe(error)).put("errorMessage", FeatureFlags.describe(message)).build();
                        AppUtils.reportException(new Exception(message), parameters);
                        showMessage(error.getMessage() + " - " + message);
                    }
                }
                this.reportedErrors.add(apiError);
            }
        }
    }

    public class SyncThread extends Thread {
        public final boolean fromUser;
        public final BookariApplication application;
        public SyncEngine syncEngine;
        public boolean autoSync;

        /**
         * autoSync makes the notifier silent and turns on the network check in run.
         */
        private SyncThread(boolean autoSync, boolean fromUser, BookariApplication application) {
            super("Synchronizer");
            this.autoSync = autoSync;
            this.fromUser = fromUser;
            this.application = application;
        }

        public BackgroundSyncService getService() {
            return BackgroundSyncService.this;
        }

        @Override
        public void run() {
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            // A fresh notifier per run, which empties reportedErrors for each sync.
            BackgroundSyncService.this.notifier = new SyncNotifier(BackgroundSyncService.this, this.application, BackgroundSyncService.this.mainHandler, this.autoSync);
            // peek leaves the head in the queue for the loop below, and only the head is checked.
            // A skip clears the whole queue, even types that are not cloud syncs.
            SyncServiceType syncType = BackgroundSyncService.this.pendingSyncTypes.peek();
            // Cloud sync is skipped when the network is not allowed for auto sync or there is no valid subscription
            boolean noSync = syncType == SyncServiceType.BOOKARI_CLOUD
                    && (this.autoSync && !BackgroundSyncService.this.isNetworkAllowed()
                    || !BookariApplication.instance.library.cloudSyncManager.hasValidSubscription());
            if (noSync) {
                BackgroundSyncService.this.pendingSyncTypes.clear();
                BackgroundSyncService.this.mainHandler.post(new SyncCompletionTask(this));
                return;
            }
            // Sets isSyncing if it is free. Otherwise it replays the last broadcast so listeners
            // see the current state again. The loop below runs after this call in either case.
            acquireSync();
            boolean pendingQueue = false;
            int nbAnnotationUpdated = 0;
            int nbBooksUpdated = 0;
            try {
                // Process queued sync types until the queue is empty
                while (!pendingQueue) {
                    // poll returns null once the queue is empty, which ends the loop. Types that
                    // queueSync adds while the loop runs are picked up here.
                    BackgroundSyncService.this.currentSyncType = BackgroundSyncService.this.pendingSyncTypes.poll();
                    if (BackgroundSyncService.this.currentSyncType == null) {
                        pendingQueue = true;
                    } else {
                        // The cases follow the declaration order of SyncServiceType, so reordering
                        // that enum changes which routine runs. Any other ordinal only reaches the
                        // broadcast.
                        switch (BackgroundSyncService.this.currentSyncType.ordinal()) {
                            case 0:
                                SyncResult result = syncBooks();
                                // Counts add up over the whole run. If a book sync updates 3 books
                                // and then an annotation sync updates 2 annotations, the second
                                // broadcast carries 3 books and 2 annotations.
                                nbAnnotationUpdated += result.annotationsUpdated;
                                nbBooksUpdated += result.booksUpdated;
                                break;
                            case 1:
                                SyncResult annotationResult = syncAnnotations();
                                nbAnnotationUpdated += annotationResult.annotationsUpdated;
                                nbBooksUpdated += annotationResult.booksUpdated;
                                break;
                            case 2:
                                this.application.syncExternalService();
                                break;
                        }
                        SyncNotifier notifier = BackgroundSyncService.this.notifier;
                        notifier.notifyProgress(SyncNotification.UPDATE, -2.0f);
                        Intent intent = new Intent("com.ixrovel.reader.android.INTENT_SYNC_NOTIFY");
                        intent.putExtra("SYNC_NOTIFY_TYPE", SyncNotification.UPDATE.id);
                        intent.putExtra("SYNC_MESSAGE", notifier.context.getString(SyncNotifications.getMessageResId(SyncNotification.UPDATE)));
                        intent.putExtra("SYNC_PROGRESS", -200L);
                        intent.putExtra("NB_ANNOTATION_OBJECTS_UPDATED", nbAnnotationUpdated);
                        intent.putExtra("NB_BOOK_OBJECTS_UPDATED", nbBooksUpdated);
                        // When the notifier's context is this service, the overridden
                        // sendBroadcast stores this intent as lastBroadcast.
                        notifier.context.sendBroadcast(intent);
                    }
                }
            } catch (Exception e) {
                Log.e("BackgroundSyncService", "sync error for " + BackgroundSyncService.this.currentSyncType, e);
                AppUtils.reportError(e);
            } finally {
                // In finally, so the completion task is also posted after an exception.
                BackgroundSyncService.this.mainHandler.post(new SyncCompletionTask(this));
            }
        }

        private void acquireSync() {
            boolean acquired;
            // The lock is this SyncThread instance, which guards the check and the set as one step
            // for callers that lock the same thread.
            synchronized (this) {
                if (!BackgroundSyncService.this.isSyncing) {
                    BackgroundSyncService.this.isSyncing = true;
                    acquired = true;
                } else {
                    acquired = false;
                }
            }
            if (!acquired) {
                BackgroundSyncService.rebroadcastLast(BackgroundSyncService.this);
            }
        }

        public final SyncResult syncAnnotations() {
            List<?> synchronizedBooks = this.application.library.annotationSync.getSynchronizedItems();
            SyncResult result = new SyncResult();
            // With no synchronized items, the call is skipped and an empty SyncResult adds zero to
            // the counts.
            if (!synchronizedBooks.isEmpty()) {
                this.application.library.annotationSync.synchronize(null, result, false);
            }
            return result;
        }

        public final SyncResult syncBooks() {
            // A registration left in the Retry state is re-registered before syncing.
            if (BackgroundSyncService.this.getSyncManager().getC2dmRegistration().state == C2dmRegistration.State.Retry) {
                AppUtils.registerPushService(this.application);
            }
            SyncResult result = new SyncResult();
            try {
                BackgroundSyncService.this.syncResultPending = false;
                AppConstants appConstants = AppConstants.getInstance();
                appConstants.initialize();
                // A new engine per call. The field is non-null only while synchronize runs, and
                // queueSync checks it to decide whether a running cloud sync needs ResetSyncTask.
                this.syncEngine = new SyncEngine(this.application.library, ActivationState.getInstance(), AppContext.syncTasks, CloudComponent.instance, AppPreferencesStore.instance, this.application.getCloudObjects(), appConstants.storageRoot);
                result = this.syncEngine.synchronize(BackgroundSyncService.this.notifier, this.fromUser);
                BackgroundSyncService.needsSync = false;
            } catch (Exception e) {
                Log.e("BackgroundSyncService", "Sync error: " + e.getMessage(), e);
                // On failure the ERROR notification is sent and the empty result is returned, so
                // the run's counts do not change.
                BackgroundSyncService.this.notifier.sendNotification(SyncNotification.ERROR);
            } finally {
                // Cleared in finally so queueSync never sees an engine that has finished or
                // failed.
                this.syncEngine = null;
            }
            return result;
        }
    }

    public final CloudSyncManager getSyncManager() {
        return this.application.library.cloudSyncManager;
    }

    public static Intent createServiceIntent(Context context, String action) {
        Intent intent = new Intent(context, BackgroundSyncService.class);
        intent.setAction(action);
        return intent;
    }

    /**
     * An intervalMs of zero or less cancels the alarm. For example, 3600000 fires first about an
     * hour from now and then roughly hourly, because the repeat is inexact. Request code 0 with
     * FLAG_UPDATE_CURRENT targets the same PendingIntent, since extras do not affect PendingIntent
     * matching.
     */
    public static void scheduleAutoSync(Context context, long intervalMs) {
        Intent intent = createServiceIntent(context, "START");
        intent.putExtra("autoSync", true);
        intent.putExtra("EXTRA_ACTIVE_SYNC_SERVICE_TYPES", SyncServiceType.ordinals(BookariApplication.instance.getActiveSyncServices()));
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService("alarm");
        if (intervalMs <= 0) {
            alarmMgr.cancel(pendingIntent);
        } else {
            // Elapsed realtime with wakeup, so a sleeping device is woken for the sync.
            alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalMs, intervalMs, pendingIntent);
        }
    }

    /**
     * Types travel as an int array of ordinals in the set's iteration order, because an Intent
     * cannot carry the enum set directly.
     */
    public static void startSync(Context context, boolean autoSync, Set<SyncServiceType> syncServiceTypes, boolean fromUser) {
        Intent intent = createServiceIntent(context, "START");
        intent.putExtra("autoSync", autoSync);
        int[] data = new int[syncServiceTypes.size()];
        int i = 0;
        for (SyncServiceType type : syncServiceTypes) {
            data[i] = type.ordinal();
            i++;
        }
        intent.putExtra("EXTRA_ACTIVE_SYNC_SERVICE_TYPES", data);
        intent.putExtra("fromUser", fromUser);
        context.startService(intent);
    }

    /**
     * Allows any network when wifi-only is off. wifi-only defaults to true when unset, so then
     * only a connected wifi network passes; a null ConnectivityManager counts as no wifi.
     */
    public final boolean isNetworkAllowed() {
        boolean wiFiOnly = ((SharedPreferencesStore) this.preferences.store).preferences.getBoolean("syncWifiOnly", true);
        ConnectivityManager connectivityManager = (ConnectivityManager) BookariApplication.instance.getSystemService("connectivity");
        NetworkInfo networkInfo;
        boolean connectionStatus = connectivityManager != null
                && (networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)) != null
                && networkInfo.isConnected();
        return connectionStatus || !wiFiOnly;
    }

    public final void resetC2dmRegistration() {
        CloudSyncManager syncManager = getSyncManager();
        C2dmRegistration.State state = C2dmRegistration.State.None;
        SharedPreferencesStore store = (SharedPreferencesStore) syncManager.settings.preferences;
        // Resets the state to None and drops the stored id in one edit; apply writes it
        // asynchronously.
        store.preferences.edit().putInt("c2dmRegistrationState", state.id).remove("c2dmRegistrationId").apply();
    }

    public final void queueSync(boolean autoSync, boolean fromUser, Set<SyncServiceType> syncServiceTypes) {
        for (SyncServiceType syncServiceType : syncServiceTypes) {
            // A cloud request while cloud is running resets any active engine on a separate
            // thread. It also clears currentSyncType so the check below queues cloud again, and
            // the loop then runs it afresh.
            if (syncServiceType == this.currentSyncType && syncServiceType == SyncServiceType.BOOKARI_CLOUD) {
                if (!(this.syncThread == null || this.syncThread.syncEngine == null)) {
                    new Thread(new ResetSyncTask(this)).start();
                }
                this.currentSyncType = null;
            }
            // Any other type that matches the running type is not queued again.
            if (!(syncServiceType == this.currentSyncType || this.pendingSyncTypes.contains(syncServiceType))) {
                this.pendingSyncTypes.add(syncServiceType);
            }
        }
        // When a thread already exists, no new one is started; new entries rely on that thread's
        // loop polling them.
        if (this.syncThread == null) {
            this.syncThread = new SyncThread(autoSync, fromUser, this.application);
            this.syncThread.start();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created on the thread running onCreate, so posted tasks run on that thread's looper.
        this.mainHandler = new Handler();
        this.preferences = new PreferencesStore(new SharedPreferencesStore(BookariApplication.instance.getPreferences()));
        this.tokenReceiver = new TokenReceiver();
        // Registered only with the in-process LocalBroadcastManager, and paired with the
        // unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.tokenReceiver, new IntentFilter("registrationComplete"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.tokenReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.application = getBookariApplication();
        execute(new StartSyncTask(this, intent));
        // NOT_STICKY: if the process is killed, the service is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public synchronized void sendBroadcast(Intent intent) {
        this.lastBroadcast = intent;
        super.sendBroadcast(intent);
    }

    public static void rebroadcastLast(BackgroundSyncService service) {
        // Replays through the unrecorded path, so lastBroadcast stays the intent that was actually
        // sent last.
        synchronized (service) {
            Intent intent = service.lastBroadcast;
            if (intent != null) {
                service.sendBroadcastUnrecorded(intent);
            }
        }
    }

    // Sends without replacing lastBroadcast
    private void sendBroadcastUnrecorded(Intent intent) {
        super.sendBroadcast(intent);
    }
}
