/*
 * Acts both as a Menu and as a horizontal row of image buttons. All Menu calls go to an inner
 * MenuBuilder, whose change callback keeps the buttons in step: a structural change rebuilds every
 * button, any other change only refreshes visibility and enabled state. A button click first runs
 * the menu item's own action and falls back to the listener.
 */
package com.ixrovel.android.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.view.menu.MenuBuilder;

/** A bar of buttons at a screen's foot, also its menu: each visible item is a button. */
public class BottomMenu extends LinearLayout implements Menu {
    /**
     * Holds the items; buttons are views of them, found again by item id.
     */
    private final MenuBuilder menu;
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        boolean onItemSelected(MenuItem item);
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The anonymous subclass hooks onItemsChanged, where MenuBuilder reports added or removed
        // items and state changes.
        menu = new MenuBuilder(context) {
            @Override
            public void onItemsChanged(boolean structureChanged) {
                super.onItemsChanged(structureChanged);
                if (structureChanged) {
                    rebuild();
                } else {
                    showItemStates();
                }
            }
        };
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Buttons take their item's id, so finding a view by that id gives the button; if ids repeat,
     * the first matching view is returned.
     */
    public View getItemView(MenuItem item) {
        return findItemView(item.getItemId());
    }

    public View findItemView(int itemId) {
        return findViewById(itemId);
    }

    /**
     * Removes every child view, not only buttons made here, then adds one button per item in menu
     * order.
     */
    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            ImageButton button = new ImageButton(getContext());
            // The item id doubles as the view id, which getItemView, findItemView and
            // showItemStates rely on.
            button.setId(item.getItemId());
            button.setImageDrawable(item.getIcon());
            button.setContentDescription(item.getTitle());
            button.setBackground(null);
            button.setOnClickListener(view -> {
                // The listener is called only when performItemAction reports the item unhandled,
                // and only when one is set.
                if (!menu.performItemAction(item, 0) && listener != null) {
                    listener.onItemSelected(item);
                }
            });
            // Zero width with weight 1 shares the bar's width equally among visible buttons.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Applies each item's visibility and enabled state at once, since new buttons start
        // visible and enabled.
        showItemStates();
    }

    private void showItemStates() {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            View button = findViewById(item.getItemId());
            // Items without a matching button are skipped.
            if (button != null) {
                // Hidden items collapse to GONE, so the remaining buttons widen to fill the bar.
                button.setVisibility(item.isVisible() ? VISIBLE : GONE);
                button.setEnabled(item.isEnabled());
            }
        }
    }

    /**
     * Changes made through the forwarding methods reach the buttons only through the builder's
     * onItemsChanged callback.
     */
    @Override
    public MenuItem add(CharSequence title) {
        return menu.add(title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return menu.add(titleRes);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return menu.add(groupId, itemId, order, title);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return menu.add(groupId, itemId, order, titleRes);
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return menu.addSubMenu(title);
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return menu.addSubMenu(titleRes);
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return menu.addSubMenu(groupId, itemId, order, title);
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return menu.addSubMenu(groupId, itemId, order, titleRes);
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags,
                                MenuItem[] outSpecificItems) {
        return menu.addIntentOptions(groupId, itemId, order, caller, specifics, intent, flags, outSpecificItems);
    }

    @Override
    public void removeItem(int id) {
        menu.removeItem(id);
    }

    @Override
    public void removeGroup(int groupId) {
        menu.removeGroup(groupId);
    }

    @Override
    public void clear() {
        menu.clear();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        menu.setGroupCheckable(group, checkable, exclusive);
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        menu.setGroupVisible(group, visible);
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        menu.setGroupEnabled(group, enabled);
    }

    @Override
    public boolean hasVisibleItems() {
        return menu.hasVisibleItems();
    }

    @Override
    public MenuItem findItem(int id) {
        return menu.findItem(id);
    }

    @Override
    public int size() {
        return menu.size();
    }

    @Override
    public MenuItem getItem(int index) {
        return menu.getItem(index);
    }

    @Override
    public void close() {
        menu.close();
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return menu.performShortcut(keyCode, event, flags);
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return menu.isShortcutKey(keyCode, event);
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return menu.performIdentifierAction(id, flags);
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
        menu.setQwertyMode(isQwerty);
    }
}
