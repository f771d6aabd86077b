/*
 * Static dialog helpers for screens: showing a feed's HTML description, opening a URL in another
 * app, and asking for a login. Both public login methods go through showLogin. The custom variant
 * passes its own layout and no register button, while the standard variant uses the default layout
 * and an optional register button. Button handlers read the login and password fields when pressed
 * and pass them to the LoginDialogListener.
 */
package app.core.ui;

import app.core.ui.library.dialogs.LoginDialogListener;
import app.util2.AppUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public class AppHelpers {
    public static class Dialogs {
        public static void showFeedInfo(Activity activity, String title, String description, DialogInterface.OnDismissListener onDismiss) {
            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title)
                    .setMessage(description != null ? Html.fromHtml(description) : null)
                    .setPositiveButton(android.R.string.ok, null).setOnDismissListener(onDismiss).create();
            AppUtils.showDialog(activity, dialog, false);
        }

        public static void openUrl(String url, Activity activity) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, R.string.opds_no_app_to_open, Toast.LENGTH_LONG).show();
            }
        }

        public static void showCustomLoginDialog(Activity activity, int layout, int title, int message, int ok, int cancel, LoginDialogListener listener) {
            showLogin(activity, layout, title, message, ok, cancel, 0, listener);
        }

        public static void showLoginDialog(Activity activity, int title, int message, int ok, int cancel, int register, LoginDialogListener listener) {
            showLogin(activity, 0, title, message, ok, cancel, register, listener);
        }

        private static void showLogin(Activity activity, int layout, int title, int message, int ok, int cancel, int register, LoginDialogListener listener) {
            // Layout 0 selects the default login form. Any layout must contain the opds_login and
            // opds_password fields, since the button handlers read both.
            View form = activity.getLayoutInflater().inflate(layout != 0 ? layout : R.layout.dialog_opds_login, null);
            TextView login = form.findViewById(R.id.opds_login);
            TextView password = form.findViewById(R.id.opds_password);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setView(form)
                    .setPositiveButton(ok, (dialog, which) -> listener.onConnect(login.getText().toString(), password.getText().toString()))
                    .setNegativeButton(cancel, (dialog, which) -> listener.onCancel())
                    .setOnCancelListener(dialog -> listener.onCancel());
            // Register 0 means no neutral button, which is always the case for the custom dialog.
            if (register != 0) {
                builder.setNeutralButton(register, (dialog, which) -> listener.onRegister(login.getText().toString(), password.getText().toString()));
            }
            AlertDialog dialog = builder.create();
            View registerView = form.findViewById(R.id.opds_register);
            // In the default form the in-form register view is hidden, and the neutral button
            // registers instead. In a custom form it dismisses the dialog and then calls
            // onRegister with the typed values.
            if (registerView != null && layout == 0) {
                registerView.setVisibility(View.GONE);
            } else if (registerView != null) {
                registerView.setOnClickListener(view -> {
                    dialog.dismiss();
                    listener.onRegister(login.getText().toString(), password.getText().toString());
                });
            }
            AppUtils.showDialog(activity, dialog, false);
        }
    }
}
