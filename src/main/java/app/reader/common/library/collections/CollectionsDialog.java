/*
 * Lets the user choose the collections a set of documents belongs to. With no collections it goes
 * straight to the new-collection editor; otherwise a multi-choice list opens. On OK, only
 * collections whose tick changed are touched: each document is added or removed through the
 * handler, and the listener receives both lists. A collection created from either path is reported
 * to the editor listener first, then selected through the listener.
 */
package app.reader.common.library.collections;

import androidx.appcompat.app.AlertDialog;

import app.model.core.docs.collections.DocumentCollection;
import app.util2.AppUtils;
import lib.common.document.Document;
import lib.common.repository.DocumentHandler;

import com.ixrovel.android.library.activities.SlidingMenuActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Puts documents in the ticked collections (or a new one) and keeps the changes. */
public class CollectionsDialog {
    public interface Listener {
        void onCollectionSelected(DocumentCollection collection);

        void onCollectionsUpdated(List<DocumentCollection> addedCollections, List<DocumentCollection> removedCollections);

        void onCancelled();
    }

    public static <T extends Document> void show(SlidingMenuActivity activity, DocumentHandler<T> handler, Set<T> documents,
                                                 CollectionEditor.Listener editorListener, Listener listener) {
        List<DocumentCollection> collections = activity.getDataManager().getCollections();
        CollectionEditor.Listener created = collection -> {
            editorListener.onCollectionSaved(collection);
            listener.onCollectionSelected(collection);
        };
        if (collections.isEmpty()) {
            CollectionEditor.openEditor(activity, handler, null, null, created, null);
            return;
        }
        String[] names = new String[collections.size()];
        boolean[] initial = new boolean[collections.size()];
        for (int i = 0; i < names.length; i++) {
            DocumentCollection collection = collections.get(i);
            names[i] = collection.name;
            Set<Integer> ids = handler.getItemIds(collection);
            boolean all = true;
            for (T document : documents) {
                // The AND keeps the flag false once any document is missing from the collection's
                // ids.
                all &= ids.contains(document.id);
            }
            // Without this check, an empty document set would tick every box, since the loop never
            // runs; for example, zero documents gives false, and two documents both in the
            // collection give true.
            initial[i] = all && !documents.isEmpty();
        }
        // The dialog writes into this copy, while initial keeps the opening state for comparison
        // on OK.
        boolean[] checked = initial.clone();
        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(activity)
                .setTitle(R.string.add_to_collection)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    List<DocumentCollection> added = new ArrayList<>();
                    List<DocumentCollection> removed = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        // Unchanged rows are skipped, so a collection that stays ticked is neither
                        // rewritten nor reported.
                        if (checked[i] == initial[i]) {
                            continue;
                        }
                        DocumentCollection collection = collections.get(i);
                        for (T document : documents) {
                            if (checked[i]) {
                                handler.addToCollection(collection, document);
                            } else {
                                handler.removeFromCollection(collection, document);
                            }
                        }
                        (checked[i] ? added : removed).add(collection);
                    }
                    listener.onCollectionsUpdated(added, removed);
                })
                .setNeutralButton(R.string.collection_new, (dialog, which) ->
                        CollectionEditor.openEditor(activity, handler, null, null, created, null))
                .setNegativeButton(R.string.cancel_label, (dialog, which) -> listener.onCancelled());
        AppUtils.showBuilderDialog(activity, builder);
    }
}
