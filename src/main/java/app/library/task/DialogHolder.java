package app.library.task;

import android.app.Dialog;
import android.view.View;

/** A screen's dialog and its progress view. */
public class DialogHolder {
    /**
     * Null until something sets it, so readers check before dismissing.
     */
    public Dialog dialog;
    public View progressView;
}
