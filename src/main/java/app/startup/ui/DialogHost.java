package app.startup.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * A screen that shows dialogs for the code working on its behalf and keeps track of them across its
 * lifecycle.
 */
public interface DialogHost {
    void addDialog(Dialog dialog);

    void removeDialog(Dialog dialog);

    Context getContext();

    Activity getActivity();
}
