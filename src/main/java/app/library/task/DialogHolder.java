package app.library.task;

import android.app.Dialog;
import android.view.View;

/** The dialog a screen shows, and the view in it that reports progress. */
public class DialogHolder {
    public Dialog dialog;
    public View progressView;
}
