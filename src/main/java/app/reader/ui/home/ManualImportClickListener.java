package app.reader.ui.home;

import android.view.View;

import com.ixrovel.android.home.HomeActivity;

/** The welcome panel's "add manually": the user picks e-books. */
public class ManualImportClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public ManualImportClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // File picking belongs to the welcome controller. This listener only forwards the click.
        activity.welcomeController.pickFiles();
    }
}
