/*
 * Serves the RecyclerView a cached, derived view of the full item list. The view holds items whose
 * synchronisation state is shown and, when filtering is on with a query, that match it, sorted by
 * the current comparator or its reverse. Setters mark the cache dirty, and the sort flag and state
 * set are compared with the values used last time, so direct field changes also trigger a rebuild.
 * Positions, counts and section titles all read this view.
 */
package app.reader.common.library.views.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.model.core.docs.comparators.DocumentComparator;
import app.reader.query.SearchFilter;

import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.model.ViewType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import lib.common.document.Document;

/** Documents of the shown cloud states matching the query, in the comparator's order. */
public abstract class DocumentAdapter<T extends Document, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final AdapterListener<T> listener;
    public List<T> items;
    /**
     * Starts with every state, so no item is hidden by its cloud state until a caller narrows the
     * set.
     */
    public Set<SynchroState> synchroStates = EnumSet.allOf(SynchroState.class);
    /**
     * True applies the comparator reversed.
     */
    public boolean sortOrder;
    public int displayMode;
    public DocumentComparator<T> currentComparator;
    public SearchFilter<T> query;
    public boolean filtered;
    public ViewType viewType;
    public int itemLayout;
    private final List<T> shown = new ArrayList<>();
    private boolean dirty = true;
    private boolean shownOrder;
    /**
     * The order and states used for the last build, kept so direct changes to the public fields
     * are detected.
     */
    private Set<SynchroState> shownStates = EnumSet.noneOf(SynchroState.class);

    public interface AdapterListener<T> {
        void openDocument(T document);

        int getItemLayout();
    }

    protected DocumentAdapter(AdapterListener<T> listener, int itemLayout, List<T> items) {
        this.listener = listener;
        this.itemLayout = itemLayout;
        this.items = items;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
        this.itemLayout = listener.getItemLayout();
        notifyDataSetChanged();
    }

    /**
     * Marks the view stale without notifying the RecyclerView; refreshWith adds the notification.
     */
    public void setItems(List<T> items) {
        this.items = items;
        dirty = true;
    }

    public void refreshWith(List<T> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    public void setComparator(DocumentComparator<T> comparator) {
        this.currentComparator = comparator;
        dirty = true;
        notifyDataSetChanged();
    }

    public void setQuery(SearchFilter<T> query, boolean refresh) {
        this.query = query;
        this.filtered = true;
        dirty = true;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public void resetFilter(boolean refresh) {
        this.query = null;
        this.filtered = false;
        dirty = true;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
        dirty = true;
    }

    private List<T> shown() {
        if (dirty || shownOrder != sortOrder || !shownStates.equals(synchroStates)) {
            shown.clear();
            // The loop holds the source list's lock, so a writer synchronising on the same list
            // cannot change it during the build.
            synchronized (items) {
                for (T item : items) {
                    // The query is applied only when filtered is true and a query is set, so
                    // setFiltered(true) with no query shows every item whose state is shown.
                    if (synchroStates.contains(item.getSynchroState()) && (!filtered || query == null || query.matches(item))) {
                        shown.add(item);
                    }
                }
            }
            if (currentComparator != null) {
                Comparator<T> order = sortOrder ? currentComparator.reversed() : currentComparator;
                Collections.sort(shown, order);
            }
            shownOrder = sortOrder;
            // Stores a copy, not a reference, so later changes to synchroStates still compare as
            // different.
            shownStates = EnumSet.noneOf(SynchroState.class);
            shownStates.addAll(synchroStates);
            dirty = false;
        }
        return shown;
    }

    public T getItem(int position) {
        return shown().get(position);
    }

    public int getPosition(T document) {
        List<T> list = shown();
        for (int i = 0; i < list.size(); i++) {
            // Matches by id rather than object identity, so a reloaded copy of a document still
            // finds its row; -1 means it is not currently shown.
            if (list.get(i).id == document.id) {
                return i;
            }
        }
        return -1;
    }

    public String getSection(int position) {
        return currentComparator != null ? currentComparator.getSection(getItem(position)) : null;
    }

    @Override
    public int getItemCount() {
        return shown().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row reports the layout id as its view type, so all rows share one type until the
        // layout changes.
        return itemLayout;
    }
}
