/*
 * Holds one cloud filter's options and the view its drop-down hangs from. createPopup builds a new
 * drop-down at the current anchor, so setAnchorView only affects drop-downs built after it.
 * createItem needs factory set first and gives each item the view id at its option's position in
 * options.
 */
package app.reader.common.popup;

import android.view.View;
import android.widget.PopupWindow;

import app.reader.common.library.activities.CloudFilterFactory;

import java.util.List;

import widget.quick.action.ActionItem;
import widget.quick.action.DropDownMenu;

/** A filter as a drop-down of checkable options under its anchor. */
public class FilterPopup<S> {
    public final List<CloudFilterOption> options;
    public View anchor;
    public CloudFilterFactory factory;
    public Integer[] itemIds;
    public PopupWindow.OnDismissListener dismissListener;
    public DropDownMenu popup;

    public FilterPopup(View anchor, List<CloudFilterOption> options) {
        this.anchor = anchor;
        this.options = options;
    }

    public void setAnchorView(View anchor) {
        this.anchor = anchor;
    }

    public DropDownMenu createPopup() {
        return new DropDownMenu(anchor);
    }

    public ActionItem createItem(CloudFilterOption option) {
        ActionItem item = factory.createItem(option);
        int index = options.indexOf(option);
        // itemIds is optional and may be shorter than options; any option past its end keeps the
        // view id the factory gave it.
        if (itemIds != null && index < itemIds.length) {
            item.viewId = itemIds[index];
        }
        return item;
    }
}
