package app.startup.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/** A screen showing and tracking dialogs for code working on its behalf. */
public interface DialogHost {
    /**
     * The screen tracks each added dialog until it is removed.
     */
    void addDialog(Dialog dialog);

    void removeDialog(Dialog dialog);

    Context getContext();

    Activity getActivity();
}
