package app.reader.ui.home;

import app.reader.ui.home.shared.SharedBooksAdapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.android.home.HomeActivity;

/** A tap on a home shared book row goes to the shown list's item action. */
public class SharedBookClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public SharedBookClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The adapter is read at tap time because the list may hold another adapter; then, or
        // without an item action, the tap is dropped.
        RecyclerView.Adapter<?> adapter = activity.sharedBooksList.getAdapter();
        if (adapter instanceof SharedBooksAdapter && ((SharedBooksAdapter) adapter).itemAction != null) {
            ((SharedBooksAdapter) adapter).itemAction.onClick(view);
        }
    }
}
