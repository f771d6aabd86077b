package app.core.android.library.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.reader.common.library.views.adapter.DocumentAdapter;

import java.util.List;

import lib.common.document.Document;

/** A document adapter whose rows are view holders of one kind. */
public abstract class ItemAdapter<T extends Document, VH extends RecyclerView.ViewHolder> extends DocumentAdapter<T, VH> {
    /**
     * Arguments go unchanged to DocumentAdapter; subclasses supply the holders and binding.
     */
    protected ItemAdapter(AdapterListener<T> listener, int itemLayout, List<T> items) {
        super(listener, itemLayout, items);
    }
}
