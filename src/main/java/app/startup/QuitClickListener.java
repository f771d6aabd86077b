package app.startup;

import android.content.DialogInterface;

/** Quits from a dialog: every screen of the task closes. */
public class QuitClickListener implements DialogInterface.OnClickListener {
    public final StartupManager startupManager;

    public QuitClickListener(StartupManager startupManager) {
        this.startupManager = startupManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes this screen and every one below it in the task.
        startupManager.activity.finishAffinity();
    }
}
