/*
 * Runs the startup licence check for a StartupManager. If the licence is not already known to be
 * valid, it asks the application, caches the answer on the manager and, when the licence is
 * invalid, shows a dialog that cannot be cancelled. That dialog is either the generic
 * invalid-licence prompt with market, uninstall and quit buttons, or the licence manager's own
 * message with only a quit button. An MnoActivity host is then told that the check is done.
 */
package app.startup;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.license.LicenceMessages;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import app.core.main.dialogs.DialogUtils;
import app.core.main.licence.LicenceManager;
import app.util2.AppUtils;

public final class LicenceCheckTask implements Runnable {
    public final StartupManager host;

    @Override
    public final void run() {
        StartupManager startupManager = this.host;
        if (!startupManager.licenceValid) {
            boolean valid = startupManager.licenceValid = startupManager.application.hasValidLicence();
            LicenceManager licenceManager = startupManager.application.storageManager;
            if (!valid) {
                boolean blocked = licenceManager.isBlocked();
                boolean hasMessage = !AppUtils.isNullOrEmpty(licenceManager.message);
                String str = licenceManager.message;
                LicenceMessages findFromLMMessage = LicenceMessages.findFromLMMessage(str);
                // The raw-message dialog is used only when the licence is blocked, the message is
                // not empty, and LicenceMessages has no match for it. For example, a blocked
                // licence with an unrecognised text shows that text, while an empty message falls
                // back to the generic prompt.
                if (!blocked || !hasMessage || findFromLMMessage != null) {
                    StartupManager.InvalidLicenceListener listener = startupManager.new InvalidLicenceListener(null);
                    AlertDialog.Builder builder = DialogUtils.createBuilder(startupManager.activity)
                            .setMessage(startupManager.activity.getString(R.string.invalid_preinstalled_application, "Chinese"))
                            .setCancelable(false).setPositiveButton(R.string.goto_market, listener)
                            .setNeutralButton(R.string.uninstall, listener).setNegativeButton(R.string.quit, listener);
                    DialogUtils.show(startupManager.dialogManager, builder);
                } else {
                    QuitClickListener quitListener = new QuitClickListener(startupManager);
                    AlertDialog.Builder builder = DialogUtils.createBuilder(startupManager.activity).setCancelable(false).setMessage(str)
                            .setNeutralButton(R.string.quit, quitListener);
                    DialogUtils.show(startupManager.dialogManager, builder);
                }
            }
            // Reached whether the licence turned out valid or not, but only on runs where it was
            // not already valid.
            Activity activity2 = startupManager.activity;
            if (activity2 instanceof MnoActivity) {
                ((MnoActivity) activity2).onCheckedApplicationValidity();
            }
        }
    }

    public LicenceCheckTask(StartupManager startupManager) {
        this.host = startupManager;
    }
}
