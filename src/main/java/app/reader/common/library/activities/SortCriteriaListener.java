/*
 * A drop-down sort entry. A click marks its item as selected, closes the menu, gives the option's
 * comparator to the screen, and sets the adapter's reverse flag from the option's descending-first
 * value. It then syncs the sort-order checkbox and redraws the list.
 */
package app.reader.common.library.activities;

import app.reader.common.library.sort.SortOption;

import com.ixrovel.android.library.activities.FilteredActivity;

import lib.common.document.Document;

import widget.quick.action.ActionItem;
import widget.quick.action.DropDownMenu;

/** A sort menu entry: sorts the list by it, in the order that suits it first. */
public class SortCriteriaListener<T extends Document> implements ActionItem.Listener {
    public final FilteredActivity<T, ?> activity;
    public final DropDownMenu menu;
    public final ActionItem item;
    public final SortOption<T> option;

    public SortCriteriaListener(FilteredActivity<T, ?> activity, DropDownMenu menu, ActionItem item, SortOption<T> option) {
        this.activity = activity;
        this.menu = menu;
        this.item = item;
        this.option = option;
    }

    @Override
    public void onClick(ActionItem clicked) {
        menu.setSelectedIndex(menu.items.indexOf(item));
        menu.dismiss();
        activity.setSortComparator(option);
        // Each new criterion resets the direction, so an earlier reversal is not carried over to
        // the new key.
        activity.adapter.sortOrder = option.descendingFirst;
        activity.syncSortOrderCheckbox();
        activity.notifyDataSetChanged();
    }
}
