package app.reader.ui.home;

import android.view.View;

import com.ixrovel.android.home.HomeActivity;

/** A tap on the shared books' title reloads them from the cloud. */
public class PendingSharesTitleClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public PendingSharesTitleClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Runs the same reload that HomeInitTask runs as its last step.
        activity.loadFeed();
    }
}
