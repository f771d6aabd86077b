/*
 * Edits a document's tags through a dialog that shows them as one comma-separated line. On OK, the
 * text is split into trimmed non-empty names and the document's tag links are replaced in the
 * database. The callback is then given the new joined label and both the old and new name lists.
 * Cancel only asks the callback to refresh.
 */
package app.library.bookinfos;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.library.task.LibDataManager;
import app.util2.AppUtils;
import lib.common.document.Document;
import lib.common.metadata.Metadata;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.ArrayList;
import java.util.List;

/** Edits the document's tags as comma-separated names; the library keeps them at once. */
public class TagsClickListener implements View.OnClickListener {
    public final BookInfoView view;
    public final BookInfoPresenter presenter;

    public TagsClickListener(BookInfoView view, BookInfoPresenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    public TypeMetadata type() {
        return TypeMetadata.TAG;
    }

    public void save(LibDataManager library, Document document, List<Metadata> names) {
        // Removes every existing link for this document under the book type first, so the loop
        // below leaves exactly the typed tags linked; an empty list leaves the document untagged.
        library.dataStore.database.update("tag_link", "DELETE FROM tag_link WHERE item_id = ?1 AND item_type = ?2", new Object[]{document.id, SynchroType.BOOK.id});
        for (Metadata name : names) {
            // Each name is turned into a tag id and linked under the same book item type that the
            // delete above cleared.
            library.tagLinkDao.link(library.tagDao.idFor(name.value), document.id, SynchroType.BOOK.id);
        }
    }

    @Override
    public void onClick(View v) {
        Document document = view.document;
        String label = document.getMetadataLabel(type());
        EditText field = new EditText(v.getContext());
        field.setId(R.id.metadata_field);
        field.setText(label);
        BookInfoCallback callback = new BookInfoCallback(presenter, view.documentHandler, document, (TextView) v);
        AppUtils.showBuilderDialog(presenter.activity, AppUtils.createAlertDialogBuilder(v.getContext()).setTitle(((TextView) v).getText()).setView(field)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    List<Metadata> names = split(field.getText().toString());
                    save(presenter.activity.getBookariApplication().library, document, names);
                    // The label stored on the document is the raw trimmed text, not the rebuilt
                    // list, so spacing such as "a , b" is kept as typed; blank text stores null.
                    String joined = field.getText().toString().trim();
                    callback.onDocumentChanged(new Metadata(type(), joined.isEmpty() ? null : joined));
                    // The old names come from the label captured when the dialog opened, so the
                    // callback can compare the tags before and after.
                    callback.onTagsChanged(split(label), names);
                })
                .setNegativeButton(R.string.cancel_label, (dialog, which) -> callback.onRefresh()));
    }

    /**
     * Splits on commas, trims each piece and drops empty ones, e.g. "sci-fi, ,classic" gives
     * [sci-fi, classic]; a null label gives an empty list.
     */
    private List<Metadata> split(String label) {
        List<Metadata> names = new ArrayList<>();
        for (String name : label != null ? label.split(",") : new String[0]) {
            if (!name.trim().isEmpty()) {
                names.add(new Metadata(type(), name.trim()));
            }
        }
        return names;
    }
}
