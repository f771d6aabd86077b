/*
 * Handles the buttons of the delete-collections confirmation, and only the positive button acts.
 * Each given entry that carries a model is deleted through the activity. The deleted models are
 * then passed to the filter fragment, when one exists, so it can update its panel.
 */
package app.reader.common.library.activities;

import android.content.DialogInterface;

import app.model.core.docs.collections.DocumentCollection;

import com.ixrovel.android.library.activities.FilteredActivity;
import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.android.library.model.ACollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** On yes to "delete these collections?" they go and the panel lists the others. */
public class DeleteCollectionsListener implements DialogInterface.OnClickListener {
    public final FilteredActivity<?, ?> activity;
    public final Collection<ACollection> collections;

    public DeleteCollectionsListener(FilteredActivity<?, ?> activity, Collection<ACollection> collections) {
        this.activity = activity;
        this.collections = collections;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button, such as the negative one, returns without deleting anything.
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        List<DocumentCollection> deleted = new ArrayList<>();
        for (ACollection collection : collections) {
            // Entries without a model are skipped and left out of the list, so the fragment hears
            // only of collections that were actually deleted.
            if (collection.model != null) {
                activity.deleteCollection(collection.model);
                deleted.add(collection.model);
            }
        }
        FilterFragment<?, ?> fragment = activity.filterFragment;
        if (fragment != null) {
            fragment.onCollectionsChanged(deleted);
        }
    }
}
