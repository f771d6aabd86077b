package app.reader.ui.home;

import android.view.View;

import com.ixrovel.android.home.HomeActivity;

/** The welcome panel's "add automatically": searches the import folders for e-books. */
public class AutoImportClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public AutoImportClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The folder search belongs to the welcome controller. This listener only forwards the
        // click.
        activity.welcomeController.importFromFolders();
    }
}
