/*
 * Builds a dialog with a single-line text field that suggests the library's existing tags. On OK,
 * the trimmed text is added as a tag to every given document through the library. The selection
 * helper then ends the selection, and the callback receives the same document set. A blank entry
 * does nothing further: no tag is added, the selection stays and the callback is not called.
 */
package app.reader.common.library.actions;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;

import app.functions.ResultCallback;
import app.model.core.docs.handlers.DocumentLibrary;
import app.reader.common.library.activities.SelectionActionHelper;
import app.util2.AppUtils;
import lib.common.document.Document;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.Set;

/** Tags documents with a typed tag (existing ones proposed); the selection then ends. */
public class TagPicker<T extends Document> {
    public final Activity activity;
    public final DocumentLibrary<T> library;
    public final SelectionActionHelper selectionHelper;
    public final ResultCallback<Set<T>> callback;

    public TagPicker(Activity activity, DocumentLibrary<T> library, SelectionActionHelper selectionHelper, ResultCallback<Set<T>> callback) {
        this.activity = activity;
        this.library = library;
        this.selectionHelper = selectionHelper;
        this.callback = callback;
    }

    public void show(Set<T> documents) {
        AutoCompleteTextView field = new AutoCompleteTextView(activity);
        field.setId(R.id.tag_name);
        field.setSingleLine();
        // A threshold of 1 shows suggestions after the first typed character, where
        // AutoCompleteTextView's default waits for two.
        field.setThreshold(1);
        // The suggestions come from library.getTags(), called once while the dialog is built.
        field.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, library.getTags()));
        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(activity)
                .setTitle(R.string.add_tag)
                .setView(field)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String tag = field.getText().toString().trim();
                    if (tag.isEmpty()) {
                        return;
                    }
                    for (T document : documents) {
                        library.addTag(document, tag);
                    }
                    // The selection is cleared only after every document is tagged, and the
                    // callback runs last, so its receiver sees the tags already added.
                    selectionHelper.clearSelection();
                    callback.accept(documents);
                })
                .setNegativeButton(R.string.cancel_label, null);
        AppUtils.showBuilderDialog(activity, builder);
    }
}
