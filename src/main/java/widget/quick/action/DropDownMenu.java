/*
 * Shows the entries as a vertical list of checkable text rows in a focusable popup below the
 * anchor. prepare builds the window and row container once, and each show call rebuilds every row
 * from items. Entries, selection and focus changed between calls therefore take effect on the next
 * show. A row's check mark comes from the item's own checked flag or from its position matching
 * selectedIndex. A click runs the item's listener first and then works out the mark again.
 */
package widget.quick.action;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A drop-down list of entries under a view. */
public class DropDownMenu extends BasePopup {
    public final List<ActionItem> items = new ArrayList<>();
    /**
     * -1 matches no position, so only each item's own checked flag can mark a row.
     */
    public int selectedIndex = -1;
    public ActionItem focusedItem;
    private LinearLayout rows;

    public DropDownMenu(View anchor) {
        super(anchor);
    }

    public void prepare() {
        // Later calls reuse the window and container, so the dismiss forwarding is installed only
        // once.
        if (window != null) {
            return;
        }
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        window = new PopupWindow(rows, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(() -> {
            // Read when the window closes, so a listener assigned after prepare still hears it.
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }

    public void addItems(ActionItem... newItems) {
        items.addAll(Arrays.asList(newItems));
    }

    public void addItemList(List<ActionItem> newItems) {
        items.addAll(newItems);
    }

    public void focusItem(ActionItem item) {
        focusedItem = item;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void show() {
        prepare();
        rows.removeAllViews();
        // 12 dp of padding turned into pixels; at density 2 this gives 24.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            ActionItem item = items.get(i);
            CheckedTextView row = new CheckedTextView(context);
            if (item.viewId != 0) {
                row.setId(item.viewId);
            }
            row.setText(item.title);
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablePadding(padding);
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, null, null, null);
            if (item.checkable) {
                mark(row, item.checked || i == selectedIndex);
            }
            row.setOnClickListener(view -> {
                if (item.listener != null) {
                    item.listener.onClick(item);
                }
                if (item.checkable) {
                    // Worked out again after the listener, which may have changed checked or
                    // selectedIndex; indexOf finds the first equal entry, so an item added twice
                    // takes its first position.
                    mark(row, item.checked || items.indexOf(item) == selectedIndex);
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (item == focusedItem) {
                row.setFocusable(true);
                row.requestFocus();
            }
        }
        window.showAsDropDown(anchor);
    }

    private static void mark(CheckedTextView row, boolean checked) {
        row.setChecked(checked);
        // An unchecked row gets resource 0, which clears the check mark image.
        row.setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background : 0);
    }
}
