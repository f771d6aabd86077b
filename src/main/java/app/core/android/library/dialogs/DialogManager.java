/*
 * Keeps a screen's dialogs across stop and restart. detach hides each showing dialog and remembers
 * it. attach shows those still registered again, unless the activity is finishing. release
 * dismisses all of them and empties both lists.
 */
package app.core.android.library.dialogs;

import app.startup.ui.DialogHost;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/** A screen's dialogs: hidden while it is stopped, shown on return, dismissed at its end. */
public class DialogManager {
    public final DialogHost host;
    public final List<Dialog> dialogs = new ArrayList<>();
    public final List<Dialog> hiddenDialogs = new ArrayList<>();

    public DialogManager(DialogHost host) {
        this.host = host;
    }

    public void attach() {
        if (!host.getActivity().isFinishing()) {
            for (Dialog dialog : hiddenDialogs) {
                // A dialog taken out of the list while it was hidden stays hidden.
                if (dialogs.contains(dialog)) {
                    dialog.show();
                }
            }
        }
        // The list is cleared even while finishing, so the next detach starts from an empty list.
        hiddenDialogs.clear();
    }

    public void detach() {
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                dialog.hide();
                hiddenDialogs.add(dialog);
            }
        }
    }

    public void release() {
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
        dialogs.clear();
        hiddenDialogs.clear();
    }
}
