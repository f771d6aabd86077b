/*
 * The result callback for tagging. Each document in the received set is passed, one at a time, to
 * the screen's onMetadataChanged.
 */
package app.reader.common.library.activities;

import app.functions.ResultCallback;

import com.ixrovel.android.library.activities.FilteredActivity;

import java.util.Set;

import lib.common.document.Document;

/** Tagged documents' metadata changed: the screen keeps and shows it. */
public class TagCallback<T extends Document> implements ResultCallback<Set<T>> {
    public final FilteredActivity<T, ?> activity;

    public TagCallback(FilteredActivity<T, ?> activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Set<T> documents) {
        for (T document : documents) {
            activity.onMetadataChanged(document);
        }
    }
}
