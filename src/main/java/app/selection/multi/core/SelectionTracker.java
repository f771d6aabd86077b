/*
 * Tracks which adapter positions are selected and whether rows show as selectable. The tracker
 * also pushes that state into every live view holder. Adapters call bindHolder from binding, which
 * records the holder and applies its state. Each change to the selection then refreshes every
 * recorded holder that still has a position.
 */
package app.selection.multi.core;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/** A list's selected positions, and whether it is in selection mode. */
public class SelectionTracker {
    /**
     * Only selected positions are stored; deselecting deletes the key instead of storing false.
     */
    public final SparseBooleanArray selections = new SparseBooleanArray();
    /**
     * Changing this does not update rows by itself; call refreshAllHolders afterwards.
     */
    public boolean selectable;
    /**
     * Weakly held, so recycled holders that are garbage-collected drop out without an explicit
     * unbind.
     */
    private final Set<SelectableHolder> holders = Collections.newSetFromMap(new WeakHashMap<>());

    public interface SelectableHolder {
        void setSelectable(boolean selectable);

        void setActivated(boolean activated);

        int getBindingAdapterPosition();
    }

    /**
     * Call this on every bind so the holder is registered and its rows reflect the current
     * position's state.
     */
    public void bindHolder(SelectableHolder holder, int position) {
        holders.add(holder);
        holder.setSelectable(selectable);
        holder.setActivated(isSelected(position));
    }

    public boolean isSelected(int position) {
        return selections.get(position);
    }

    public void setSelected(int position, boolean selected) {
        if (selected) {
            selections.put(position, true);
        } else {
            selections.delete(position);
        }
        refreshAllHolders();
    }

    public void clearSelections() {
        selections.clear();
        refreshAllHolders();
    }

    public void refreshAllHolders() {
        // Iterates over a copy, so a holder callback that binds or registers during the loop can't
        // disturb the iteration.
        for (SelectableHolder holder : new ArrayList<>(holders)) {
            int position = holder.getBindingAdapterPosition();
            // Holders detached from the adapter, such as rows being removed, are skipped.
            if (position != RecyclerView.NO_POSITION) {
                holder.setSelectable(selectable);
                holder.setActivated(isSelected(position));
            }
        }
    }

    /**
     * SparseBooleanArray keeps its keys in ascending order, so selecting 5 and then 2 returns [2,
     * 5].
     */
    public List<Integer> getSelectedPositions() {
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < selections.size(); i++) {
            if (selections.valueAt(i)) {
                positions.add(selections.keyAt(i));
            }
        }
        return positions;
    }
}
