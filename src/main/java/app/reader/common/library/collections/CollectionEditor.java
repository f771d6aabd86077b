/*
 * Shows one dialog that creates a collection when none is passed and renames the given one
 * otherwise. On OK, a non-blank trimmed name goes to the handler, and the listener, if present,
 * receives the new or renamed collection. The dismiss listener is attached to the dialog however
 * it closes.
 */
package app.reader.common.library.collections;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.model.core.docs.collections.DocumentCollection;
import app.util2.AppUtils;
import lib.common.repository.DocumentHandler;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** The dialog that names or renames a collection. */
public class CollectionEditor {
    public interface Listener {
        void onCollectionSaved(DocumentCollection collection);
    }

    public static void openEditor(Activity activity, DocumentHandler<?> handler, DocumentCollection collection, String name,
                                  Listener listener, DialogInterface.OnDismissListener dismissListener) {
        EditText field = new EditText(activity);
        field.setId(R.id.collection_name);
        field.setSingleLine();
        // The given name wins, then the collection's current name, then empty; for example, a
        // rename with a null name pre-fills the existing name.
        field.setText(name != null ? name : collection != null ? collection.name : "");
        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(activity)
                .setTitle(collection == null ? R.string.collection_new : R.string.collection_rename)
                .setView(field)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String text = field.getText().toString().trim();
                    // A blank name returns without saving anything or notifying the listener.
                    if (text.isEmpty()) {
                        return;
                    }
                    DocumentCollection saved = collection;
                    if (saved == null) {
                        saved = handler.createCollection(text);
                    } else {
                        handler.renameCollection(saved, text);
                    }
                    if (listener != null) {
                        listener.onCollectionSaved(saved);
                    }
                })
                .setNegativeButton(R.string.cancel_label, null)
                .setOnDismissListener(dismissListener);
        AppUtils.showBuilderDialog(activity, builder);
    }
}
