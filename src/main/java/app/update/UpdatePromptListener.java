/*
 * Handles the Boolean from the latest-version check. True shows a dialog with update and cancel
 * buttons that share one UpdateActionListener, built with the checker and the dismiss listener.
 * False shows nothing and only tells the dismiss listener, when present, that this popup is done.
 */
package app.update;

import app.util2.AppUtils;
import app.core.main.popup.PopupRequest;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import io.reactivex.rxjava3.functions.Consumer;

public final class UpdatePromptListener implements Consumer {

    public final UpdateChecker owner;

    public final PopupRequest dismissListener;

    public UpdatePromptListener(UpdateChecker owner, PopupRequest dismissListener) {
        this.owner = owner;
        this.dismissListener = dismissListener;
    }

    @Override
    public final void accept(Object o) {
        // A null value would throw when unboxed in the test below.
        Boolean result = (Boolean) o;
        if (result) {
            MnoActivity activity = owner.activity;
            AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(activity);
            // One listener serves both buttons and carries the dismiss listener forward.
            UpdateActionListener listener = new UpdateActionListener(owner, this.dismissListener);
            builder.setMessage(R.string.version_new)
                    .setPositiveButton(R.string.version_update, listener)
                    .setNegativeButton(R.string.version_cancel, listener);
            AppUtils.showBuilderDialog(activity, builder);
        } else if (this.dismissListener != null) {
            this.dismissListener.onGlobalPopupDismissed();
        }
    }
}
