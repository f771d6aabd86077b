/*
 * Binds books into RecyclerView rows through a BookItemFactory and wires each row's gestures once,
 * when its holder is created. A tap opens a book, or toggles it while in selection mode. A long
 * press starts selection, the info button opens the details screen, and rating changes are written
 * onto the book and reported. Binding draws covers depending on the view type, and a progress
 * payload updates only the progress bar.
 */
package app.core.android.library.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.core.android.library.callbacks.BookItemFactory;
import app.core.android.library.callbacks.ItemChangePayload;
import app.covers.CoverStore;
import app.reader.common.library.activities.SelectionActionHelper;
import app.reader.common.library.collections.DocumentObserver;
import app.selection.multi.core.SelectionTracker;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.DocumentInfosActivity;
import com.ixrovel.android.library.model.ViewType;
import com.ixrovel.android.library.ui.adapters.BookViewHolder;

import java.util.List;

public class BookAdapter extends ItemAdapter<BookInfos, BookViewHolder> {
    public final BookItemFactory<BookInfos> factory;
    public final SelectionActionHelper selectionHelper;
    public final DocumentObserver.SelectionListener<BookInfos> metadataListener;
    public final CoverStore coverStore;
    public final SelectionTracker tracker;
    /**
     * Forces covers to be drawn in the two list view types, where they are otherwise off.
     */
    public boolean showCovers;

    public interface FilterListener {
        void onFilterSelected(String filter, boolean showPanel);
    }

    public BookAdapter(BookItemFactory<BookInfos> factory, SelectionActionHelper selectionHelper, AdapterListener<BookInfos> listener,
                       DocumentObserver.SelectionListener<BookInfos> metadataListener, int itemLayout, List<BookInfos> items,
                       CoverStore coverStore, SelectionTracker tracker) {
        super(listener, itemLayout, items);
        this.factory = factory;
        this.selectionHelper = selectionHelper;
        this.metadataListener = metadataListener;
        this.coverStore = coverStore;
        this.tracker = tracker;
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layout) {
        BookViewHolder holder = factory.create(parent, layout);
        holder.itemView.setOnClickListener(view -> {
            // Listeners read the position at click time because holders are reused. A negative
            // value, RecyclerView.NO_POSITION, means the holder has no adapter position, and the
            // tap is then ignored.
            int position = holder.getBindingAdapterPosition();
            if (position < 0) {
                return;
            }
            if (selectionHelper.isInSelectionMode()) {
                selectionHelper.toggle(position);
            } else {
                factory.open(getItem(position));
            }
        });
        holder.itemView.setOnLongClickListener(view -> {
            int position = holder.getBindingAdapterPosition();
            if (position >= 0) {
                selectionHelper.startSelection(position);
            }
            // The long press is consumed only when a position existed; otherwise the event is not
            // marked as handled.
            return position >= 0;
        });
        // The info button and the rating bar may be absent from the layout, so their listeners are
        // set only when the views exist.
        if (holder.info != null) {
            holder.info.setOnClickListener(view -> {
                int position = holder.getBindingAdapterPosition();
                if (position >= 0) {
                    view.getContext().startActivity(DocumentInfosActivity.createIntent(view.getContext(), getItem(position)));
                }
            });
        }
        if (holder.rating != null) {
            holder.rating.setOnRatingBarChangeListener((bar, value, fromUser) -> {
                int position = holder.getBindingAdapterPosition();
                // Only changes made by the user are saved, so ratings set by code are not written
                // back. Example: 3.5 stars rounds to 4.
                if (fromUser && position >= 0) {
                    BookInfos book = getItem(position);
                    book.rating = Math.round(value);
                    metadataListener.onMetadataChanged(book);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        // Covers are drawn in any view type other than the two list grids, and in those only when
        // showCovers is set.
        boolean grid = viewType != ViewType.ListGridView && viewType != ViewType.ListDetailGridView;
        factory.bind(holder, getItem(position), grid || showCovers, displayMode, coverStore);
        tracker.bindHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the last payload counts. When it is not an ItemChangePayload, or the row has no
        // progress bar, the whole row is rebound.
        if (payloads.isEmpty() || !(payloads.get(payloads.size() - 1) instanceof ItemChangePayload) || holder.progress == null) {
            onBindViewHolder(holder, position);
            return;
        }
        int progress = ((ItemChangePayload) payloads.get(payloads.size() - 1)).progress;
        holder.progress.setProgress(progress);
        // Example: progress 42 shows the bar at 42, while 100 or more hides it.
        holder.progress.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }
}
