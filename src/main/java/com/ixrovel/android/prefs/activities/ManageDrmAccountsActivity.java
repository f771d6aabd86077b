/*
 * Lists the DRM activations in a RecyclerView through DrmAccountsAdapter, which is backed by the
 * application's DrmManager. From here the user can add accounts and confirm deactivations. Intents
 * from createIntent always set the open flag, and createIntentWithInfo also attaches a DrmInfo;
 * onCreate starts adding an account only when both are present. The toolbar's navigation button is
 * routed to onClick, which closes the activity.
 */
package com.ixrovel.android.prefs.activities;

import app.core.android.prefs.activities.AddAccountConsumer;
import app.core.android.prefs.activities.DeactivateActivationClickListener;
import app.core.android.prefs.activities.DrmInfoLoader;
import app.core.android.prefs.activities.CancelDeactivationClickListener;
import app.core.android.prefs.activities.DrmAccountsAdapter;
import app.core.android.ui.AlertDialogBuilder;
import app.core.android.ui.decorations.DividerDecoration;
import app.core.android.drm.accounts.DrmAccountsView;
import app.util2.AppUtils;
import app.core.drm.DrmManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.cookie.drm.DrmActivation;
import com.hw.cookie.drm.DrmInfo;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ManageDrmAccountsActivity extends MnoActivity implements DrmAccountsView, View.OnClickListener {

    public static final int DEFAULT_VALUE;

    public DrmManager drmAccountManager;
    public DrmAccountsAdapter accountsAdapter;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public Toolbar getToolbar() {
        // Each time the toolbar is requested, this registers the activity as its navigation
        // listener and sets the title, so the navigation button ends up in onClick.
        Toolbar toolbar = super.getToolbar();
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(this);
            toolbar.setTitle(R.string.settings_drm_accounts_category_title);
        }
        return toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.drmAccountManager = getBookariApplication().services.drmManager;
        setTitle(R.string.settings_drm_accounts_category_title);
        setContentView(R.layout.drm_accounts_list);
        RecyclerView drmListView = (RecyclerView) findViewById(R.id.drmAccountsListRv);
        // The layout setup and the adapter both depend on the list view existing; without it
        // accountsAdapter stays null.
        if (drmListView != null) {
            drmListView.setHasFixedSize(true);
            drmListView.setLayoutManager(AppUtils.createLinearLayoutManager(this));
            drmListView.addItemDecoration(new DividerDecoration(this));
        }
        if (drmListView != null) {
            accountsAdapter = new DrmAccountsAdapter(this, drmAccountManager);
            drmListView.setAdapter(accountsAdapter);
        }

        // Requires both the open flag and the info extra. For example, gotoDRMPref sets only the
        // flag, so no account is added automatically.
        if (getIntent() != null && getIntent().getBooleanExtra("OPEN_MANAGE_DRM_ACCOUNTS_ACTIVITY", false) && getIntent().hasExtra("DRM_INFOS_MANAGE_DRM_ACCOUNTS_ACTIVITY")) {
            addAccount((DrmInfo) getIntent().getSerializableExtra("DRM_INFOS_MANAGE_DRM_ACCOUNTS_ACTIVITY"));
        }
    }

    public String getScreenName() {
        return "ManageDrmAccountsActivity";
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ManageDrmAccountsActivity.class);
        intent.putExtra("OPEN_MANAGE_DRM_ACCOUNTS_ACTIVITY", true);
        return intent;
    }

    public static Intent createIntentWithInfo(Context context, DrmInfo drmInfo) {
        Intent intent = createIntent(context);
        intent.putExtra("DRM_INFOS_MANAGE_DRM_ACCOUNTS_ACTIVITY", drmInfo);
        return intent;
    }

    public static void gotoDRMPref(Context context) {
        context.startActivity(createIntent(context));
    }

    /**
     * Starts adding an account with no preset DrmInfo.
     */
    public void addAccount() {
        addAccount(null);
    }

    /**
     * Reloads the activations from the manager into the adapter and redraws the list.
     */
    public void updateDisplay() {
        DrmAccountsAdapter adapter = this.accountsAdapter;
        adapter.activations = drmAccountManager.getActivations();
        adapter.notifyDataSetChanged();
        accountsAdapter.notifyDataSetChanged();
    }

    public void addAccount(DrmInfo drmInfo) {
        DrmInfoLoader loader = DrmInfoLoader.INSTANCE;
        // defer runs the loader only on subscription, on the io scheduler. The result is delivered
        // on the main thread to AddAccountConsumer together with drmInfo, and bindToLifecycle ties
        // the subscription to this activity's lifecycle.
        Observable.defer(loader).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AddAccountConsumer(this, drmInfo), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    /**
     * Shows a cancelable confirmation dialog. The title and message are set only when a plugin is
     * found for the activation; OK leads to DeactivateActivationClickListener, and No hands
     * runnable to CancelDeactivationClickListener.
     */
    public void deactivateActivation(DrmActivation drmActivation, Runnable runnable) {
        AlertDialogBuilder builder = AppUtils.createAlertDialogBuilder(this);
        if (drmAccountManager.getPlugin(drmActivation) != null) {
            builder.setTitle(drmAccountManager.getPlugin(drmActivation).getDeactivateTitle(this, drmActivation));
            builder.setMessage(R.string.drm_deactivate_account_popup_message);
        }
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok_label, new DeactivateActivationClickListener(this, drmActivation));
        builder.setNegativeButton(R.string.no, new CancelDeactivationClickListener(runnable));
        AppUtils.showDialog(this, builder.create(), false);
    }

    /**
     * Registered as the toolbar's navigation listener, so pressing navigation finishes the
     * activity.
     */
    public void onClick(View view) {
        finish();
    }
}
