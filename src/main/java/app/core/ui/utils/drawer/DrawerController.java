/*
 * Wraps a DrawerLayout and one of its drawer views, so callers open, close or flip that single
 * panel without handling the layout themselves.
 */
package app.core.ui.utils.drawer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/** Opens and closes one side panel of a drawer. */
public class DrawerController {
    public final DrawerLayout drawerLayout;
    public final View drawerView;

    public DrawerController(DrawerLayout drawerLayout, View drawerView) {
        this.drawerLayout = drawerLayout;
        this.drawerView = drawerView;
    }

    public void setOpen(boolean open) {
        if (open) {
            drawerLayout.openDrawer(drawerView);
        } else {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    public void toggle() {
        // Reads the current state first, so an open panel closes and a closed one opens.
        setOpen(!drawerLayout.isDrawerOpen(drawerView));
    }
}
