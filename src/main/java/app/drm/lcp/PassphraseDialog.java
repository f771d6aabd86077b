/*
 * A dialog fragment that asks for an LCP passphrase. It shows the hint from the "passHint"
 * argument above a password field. OK and Cancel are handled by PositiveClickListener, which gets
 * the field, and NegativeClickListener. Cancelling the dialog by other means notifies
 * cancelListener.
 */
package app.drm.lcp;

import app.util2.AppUtils;
import app.core.android.ui.AlertDialogBuilder;
import app.core.ui.utils.ThemeUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public class PassphraseDialog extends DialogFragment {

    public interface PassphraseDialogListener {
    }

    public PassphraseDialogListener cancelListener;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.cancelListener != null) {
            ((LcpPassphraseCallback) this.cancelListener).onCancelled(this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialogBuilder builder = AppUtils.createAlertDialogBuilder(getActivity());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.lcp_passphrase_layout, null);

        TextView message = view.findViewById(R.id.hint);
        EditText editText = view.findViewById(R.id.input_password);

        String hint = null;
        Bundle args = getArguments();
        if (args != null) {
            // With arguments present but no "passHint" key the hint becomes "", not the default.
            // "Passphrase" is shown only when there are no arguments at all.
            hint = args.getString("passHint", "");
        }
        if (hint == null) {
            hint = "Passphrase";
        }

        ThemeUtils.setText(message,hint);

        builder.setView(view)
                .setPositiveButton(R.string.ok_label, new PositiveClickListener(this, editText))
                .setNegativeButton(R.string.cancel_label, new NegativeClickListener(this));

        return builder.create();
    }

}
