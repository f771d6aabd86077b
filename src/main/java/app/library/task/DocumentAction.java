/*
 * Asks the user to confirm a deletion before handing it to runDelete. perform builds a dialog
 * whose message comes from the subclass and whose view holds up to two checkboxes. On Delete it
 * runs the callback and builds a DeleteRequest from the checkbox states. Subclasses supply the
 * message, the plural name and what runDelete does.
 */
package app.library.task;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import app.core.android.library.manager.Deleter;
import app.functions.ResultCallback;
import app.startup.ui.DialogHost;
import app.util2.AppUtils;
import lib.common.document.Document;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A screen's delete action: the user confirms what goes, then it runs. */
public abstract class DocumentAction<T extends Document> implements Deleter<T> {
    public final DialogHost host;
    public final Context context;
    public final Runnable callback;
    public final ResultCallback<DeleteRequest<T>> onDocumentsRemoved;

    protected DocumentAction(DialogHost host, Runnable callback, ResultCallback<DeleteRequest<T>> onDocumentsRemoved) {
        this.host = host;
        this.context = host.getContext();
        this.callback = callback;
        this.onDocumentsRemoved = onDocumentsRemoved;
    }

    public abstract void runDelete(DeleteRequest<T> request);

    public abstract String getConfirmMessage(Collection<T> documents);

    public abstract DocumentType getDocumentType();

    public abstract String getPluralName(int count);

    @Override
    public void perform(Collection<T> documents) {
        // An empty collection shows no dialog.
        if (documents.isEmpty()) {
            return;
        }
        // The dialog's lambda keeps this copy, so later changes to the caller's collection do not
        // reach the request.
        List<T> items = new ArrayList<>(documents);
        boolean inCloud = false;
        for (T item : items) {
            // inCloud becomes true as soon as any document is not LOCAL.
            inCloud |= item.getSynchroState() != SynchroState.LOCAL;
        }
        LinearLayout choices = new LinearLayout(context);
        choices.setOrientation(LinearLayout.VERTICAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.library_dialog_padding);
        choices.setPadding(padding, padding, padding, 0);
        String plural = getPluralName(items.size());
        // The files checkbox exists only for books and starts checked.
        CheckBox files = getDocumentType() == DocumentType.BOOK ? addChoice(choices, R.id.delete_files, context.getString(R.string.delete_files_label, plural), true) : null;
        // The cloud checkbox appears only when some document is not LOCAL, and it starts
        // unchecked.
        CheckBox cloud = inCloud ? addChoice(choices, R.id.delete_from_cloud, context.getString(R.string.delete_from_cloud_label, plural), false) : null;
        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(context)
                .setTitle(R.string.delete_label)
                .setMessage(getConfirmMessage(items))
                .setView(choices)
                .setPositiveButton(R.string.delete_label, (dialog, which) -> {
                    callback.run();
                    // A missing checkbox counts as unchecked, so non-book deletes never remove
                    // files and deletes of only LOCAL documents always archive.
                    runDelete(new DeleteRequest<>(items, files != null && files.isChecked(), cloud != null && cloud.isChecked()));
                })
                .setNegativeButton(R.string.cancel_label, null);
        AppUtils.showBuilderDialog(host.getActivity(), builder);
    }

    /**
     * Adds a checkbox with a fixed id to the vertical layout and returns it so its state can be
     * read on confirm.
     */
    private CheckBox addChoice(LinearLayout choices, int id, String text, boolean checked) {
        CheckBox box = new CheckBox(context);
        box.setId(id);
        box.setText(text);
        box.setChecked(checked);
        choices.addView(box);
        return box;
    }
}
