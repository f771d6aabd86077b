/*
 * Builds the main settings screen from the preferences XML, attaches click and change listeners to
 * its entries, and drops the entries that do not apply (flush and restart, trial, premium options,
 * external services, lexicon without network, donate when the feature is off). The DRM entry and
 * the sync account category are detached from the screen in onCreate but kept in fields, so
 * updateDrmPreference, updateBookariSyncAccount and ensureBookariSyncScreen can still configure
 * them later. Cloud account callbacks from CloudAccountListener feed into
 * updateBookariSyncAccount, and onActivityResult hands results to the DRM activation handler
 * before the base class.
 */
package com.ixrovel.android.prefs.activities;

import app.core.android.prefs.activities.ActivateCloudAccountRunnable;
import app.core.android.prefs.activities.StartActivityClickListener;
import app.core.android.prefs.activities.ShowNotificationChangeListener;
import app.core.android.prefs.activities.RateAppClickListener;
import app.core.android.prefs.activities.DonateClickListener;
import app.core.android.prefs.activities.TipsClickListener;
import app.core.android.prefs.activities.PersonalDataChangeListener;
import app.core.android.prefs.activities.DrmPreferenceClickListener;
import app.core.android.prefs.activities.HelpLinkClickListener;
import app.core.android.prefs.activities.AttributionsClickListener;
import app.core.android.prefs.activities.DownloadManualClickListener;
import app.core.android.prefs.activities.WhatsNewClickListener;
import app.core.android.prefs.activities.EndUserLicenseClickListener;
import app.core.android.prefs.activities.LexiconClickListener;
import app.core.android.prefs.activities.EpaperModeChangeListener;
import app.core.android.prefs.activities.SyncAccountClickListener;
import app.core.android.prefs.activities.ResumeStartupCallback;
import app.core.android.cloud.helpers.AccountActivationHandler;
import app.core.android.cloud.helpers.FeatureManager;
import app.util.common.DeviceUtils;
import app.util.AppServices;
import app.core.android.account.icons.AccountIconLoader;
import app.main.drm.DrmPlugin;
import app.core.cloud.CloudAccountListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.util.Log;

import com.jenzz.materialpreference.CheckBoxPreference;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.widgets.ViewPreferenceScreen;

import java.util.Iterator;

public class EditPreferences extends AbsDefaultPreferenceActivity implements CloudAccountListener {

    public static final int DEFAULT_VALUE;

    public PreferenceCategory bookariSyncCategory;
    public Preference bookariSyncPreference;
    public ViewPreferenceScreen bookariSyncAccountScreen;
    public SharedPreferences preferences;
    public Preference drmPreference;
    public FeatureManager featureManager;
    public AccountActivationHandler drmActivationHandler;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Tells updateBookariSyncVisibility whether to add the account screen to the sync category or
     * take it out.
     */
    public enum Modification {ADD, REMOVE}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);
        // The same handler is asked first in onActivityResult, so activation results started from
        // this screen reach it.
        drmActivationHandler = new AccountActivationHandler(this, this.application, this, true);
        featureManager = new FeatureManager(this, this.application);
        preferences = this.application.getAppPreferences();
        Preference flush = findPreference("flush");
        Preference restart = findPreference("restart");
        // Both entries are removed only when both are found; if either is missing, neither is
        // removed.
        if (flush != null && restart != null) {
            // Each removal has its own try block, so a failure on flush is logged as a warning and
            // restart is still removed.
            try {
                getPreferenceScreen().removePreference(flush);
            } catch (Exception e) {
                Log.w("EditPreferences", e.getMessage(), e);
            }
            try {
                getPreferenceScreen().removePreference(restart);
            } catch (Exception e2) {
                Log.w("EditPreferences", e2.getMessage(), e2);
            }
        }

        Preference aboutPreference = findPreference("aboutIxrovelReader");
        aboutPreference.setTitle(getString(R.string.about_bookari, "Chinese"));

        Preference downloadManual = findPreference("downloadManual");
        // The listener is attached only when a manual download exists and the entry is present;
        // otherwise the entry is removed from the help category.
        if (!AppServices.stringUtils.hasManualDownload() || downloadManual == null) {
            removePreferenceFrom((PreferenceGroup) findPreference("helpCategory"), downloadManual);
        } else {
            downloadManual.setOnPreferenceClickListener(new DownloadManualClickListener(this));
        }
        findPreference("endUserLicense").setOnPreferenceClickListener(new EndUserLicenseClickListener(this));
        findPreference("whatsNew").setOnPreferenceClickListener(new WhatsNewClickListener(this));
        findPreference("attributions").setOnPreferenceClickListener(new AttributionsClickListener(this));
        PreferenceCategory drmCategory = (PreferenceCategory) findPreference("DRMCategory");
        // The reference is taken before the DRM category is removed, because findPreference
        // searches the screen and could no longer reach it afterwards; updateDrmPreference works
        // on this field.
        this.drmPreference = findPreference("drmPreference");
        removePreference(drmCategory);

        // The category is kept in a field after removal, so later lookups of the sync entries
        // search this category rather than the screen.
        bookariSyncCategory = (PreferenceCategory) findPreference("BookariSyncCategory");
        removePreference(bookariSyncCategory);

        PreferenceCategory helpCategory = (PreferenceCategory) findPreference("helpCategory");
        findPreference("prefHelpLink").setOnPreferenceClickListener(new HelpLinkClickListener(this));
        Preference trialPreference = findPreference("trialVersion");
        removePreference(trialPreference);
        PreferenceCategory premiumOptions = (PreferenceCategory) findPreference("premiumOptions");
        if (premiumOptions != null)
            removePreferenceFrom(getPreferenceScreen(), premiumOptions);
        findPreference("prefTips").setOnPreferenceClickListener(new TipsClickListener(this));

        Preference preferencesLibrary = findPreference("preferencesLibrary");
        if (preferencesLibrary != null)
            preferencesLibrary.setOnPreferenceClickListener(new StartActivityClickListener(this, EditLibraryPreferences.class));

        Preference preferencesReader = findPreference("preferencesReader");
        if (preferencesReader != null)
            preferencesReader.setOnPreferenceClickListener(new StartActivityClickListener(this, EditReaderPreferences.class));

        // Network availability is checked only once, at creation: without a network the lexicon
        // entry is removed from the options group for the life of this screen.
        if (AppServices.networkInfo.isAvailable())
            findPreference("preferencesLexicon").setOnPreferenceClickListener(new LexiconClickListener(this));
        else
            removePreferenceFrom((PreferenceGroup) findPreference("preferencesOptions"), findPreference("preferencesLexicon"));

        Preference aboutIxrovelReader = findPreference("aboutIxrovelReader");
        if (aboutIxrovelReader != null)
            aboutIxrovelReader.setOnPreferenceClickListener(new StartActivityClickListener(this, AboutPreferences.class));

        CheckBoxPreference prefShowNotification = (CheckBoxPreference) findPreference("prefShowNotification");
        if (prefShowNotification != null)
            prefShowNotification.setOnPreferenceChangeListener(new ShowNotificationChangeListener(this));

        CheckBoxPreference personalDataCollect = (CheckBoxPreference) findPreference("personalDataCollect");
        personalDataCollect.setOnPreferenceChangeListener(new PersonalDataChangeListener(this));

        PreferenceGroup uiCategory = (PreferenceGroup) findPreference("UICategory");
        CheckBoxPreference epaperMode = (CheckBoxPreference) uiCategory.findPreference("epaperMode");
        if (epaperMode != null) {
            // The box is set from e-ink device detection every time onCreate runs, so on this
            // screen it reflects the device type rather than an earlier toggle.
            epaperMode.setChecked(DeviceUtils.isEInkDevice());

            // One shared listener instance is used, not a new one per screen.
            epaperMode.setOnPreferenceChangeListener(EpaperModeChangeListener.INSTANCE);
        }

        Preference externalServicesCategory = findPreference("ExternalServicesCategory");
        removePreference(externalServicesCategory);

        Preference rateThisApp = getPreferenceManager().findPreference("rateThisApp");
        PreferenceGroup aboutCategory = (PreferenceGroup) findPreference("aboutCategory");
        rateThisApp.setOnPreferenceClickListener(new RateAppClickListener(this));
        Preference donate = getPreferenceManager().findPreference("donate");
        // The donate entry stays only when the feature configuration allows it; otherwise it is
        // removed from the about category.
        if (featureManager.config.getFeatures().isDisplayDonate()) {
            donate.setOnPreferenceClickListener(new DonateClickListener(this));
        } else {
            removePreferenceFrom(aboutCategory, donate);
        }
    }

    /**
     * Posts ActivateCloudAccountRunnable through runOnUiThread, so its work runs on the main
     * thread whatever thread delivers this callback.
     */
    public void onActivateCloudAccount() {
        runOnUiThread(new ActivateCloudAccountRunnable(this));
    }

    /**
     * Passes false, so a subscription that is still valid re-adds the account screen, while an
     * invalid one removes it.
     */
    public void onDisableCloudAccount() {
        updateBookariSyncAccount(false);
    }

    /**
     * Makes sure the account screen has been looked up and configured, then adds it to or removes
     * it from the sync category according to mode.
     */
    public final void updateBookariSyncVisibility(Modification mode) {
        ensureBookariSyncScreen();
        PreferenceCategory containerCategory = bookariSyncCategory;
        Preference bookariSyncAccountScreen = this.bookariSyncAccountScreen;
        if (containerCategory != null) {
            if (mode == Modification.REMOVE) {
                containerCategory.removePreference(bookariSyncAccountScreen);
            } else {
                containerCategory.addPreference(bookariSyncAccountScreen);
            }
        }
    }

    /**
     * Looks up the account screen inside the detached sync category only on the first call, hides
     * two of its views and enables its widgets; later calls return the cached instance unchanged.
     */
    public final Preference ensureBookariSyncScreen() {
        if (bookariSyncAccountScreen == null) {
            bookariSyncAccountScreen = (ViewPreferenceScreen) bookariSyncCategory.findPreference("disableBookariSyncAccount");

            // Hide the upgrade and logout buttons of the account screen
            bookariSyncAccountScreen.viewVisibility.put(R.id.upgrate_settings, false);
            bookariSyncAccountScreen.refreshViews();
            bookariSyncAccountScreen.viewVisibility.put(R.id.logout_settings, false);
            bookariSyncAccountScreen.refreshViews();
            bookariSyncAccountScreen.widgetsEnabled = true;
            bookariSyncAccountScreen.refreshViews();
        }
        return bookariSyncAccountScreen;
    }

    /**
     * Scans the DRM plugins and stops at the first one with an activation. Only when none has one
     * are the default value cleared and the generic summary shown; for plugins [no activation,
     * activation] the loop stops at the second and the summary is left as it was. The click
     * listener is attached in both cases.
     */
    public final void updateDrmPreference() {
        boolean hasValidActivation = false;
        Iterator it = this.application.services.drmManager.getPlugins().iterator();
        while (it.hasNext()) {
            if (((DrmPlugin) it.next()).hasActivation()) {
                hasValidActivation = true;
                break;
            }
        }
        if (!hasValidActivation) {
            this.drmPreference.setDefaultValue("");
            this.drmPreference.setSummary(getString(R.string.drm_summary));
        }
        this.drmPreference.setOnPreferenceClickListener(new DrmPreferenceClickListener(this));
    }

    /**
     * Refreshes the sync entry from the current subscription. With a valid subscription it shows
     * the account name and icon, and adds the account screen unless hiddenPreference is true.
     * Otherwise it resets to the sign-in texts, clears the icon and always removes the account
     * screen. The entry is looked up lazily in the detached category.
     */
    public final void updateBookariSyncAccount(boolean hiddenPreference) {
        EndUserSubscription endUserSubscription = this.application.services.subscriptionManager.getSubscription();
        if (bookariSyncPreference == null) {
            bookariSyncPreference = bookariSyncCategory.findPreference("bookariSync");
        }
        if (endUserSubscription.isValid()) {
            bookariSyncPreference.setDefaultValue(endUserSubscription.getAccountName());
            bookariSyncPreference.setTitle(R.string.my_account);
            bookariSyncPreference.setSummary(endUserSubscription.getAccountName());
            // Passes setIcon as the callback, so the icon is applied when the loader delivers it.
            AccountIconLoader.loadIcon(this, bookariSyncPreference::setIcon);
            if (!hiddenPreference) {
                updateBookariSyncVisibility(Modification.ADD);
            }
        } else {
            bookariSyncPreference.setDefaultValue("");
            bookariSyncPreference.setTitle(R.string.signin_label);
            bookariSyncPreference.setSummary(R.string.summary_bookari_account);
            bookariSyncPreference.setIcon(null);
            updateBookariSyncVisibility(Modification.REMOVE);
        }
        // The listener receives the subscription read at the start of this call, so the method has
        // to be called again after the subscription changes.
        bookariSyncPreference.setOnPreferenceClickListener(new SyncAccountClickListener(this, endUserSubscription));
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void onResume() {
        super.onResume();
        ResumeStartupCallback callback = new ResumeStartupCallback(this);
        // The callback is deferred until application startup has finished instead of running
        // directly in onResume.
        this.startupManager.runAfterStartup(callback);
        this.toolbar.setTitle(R.string.settings_label);
    }

    public String getScreenName() {
        return "";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The DRM activation handler gets the first chance; only results it does not handle go to
        // the base class.
        if (!this.drmActivationHandler.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
