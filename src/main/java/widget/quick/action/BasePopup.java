/*
 * Base for popups tied to an anchor view: it keeps the anchor's context, the window a subclass
 * creates and a listener to run when the window closes.
 */
package widget.quick.action;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/** A popup under a view; the dismiss listener hears when it closes. */
public abstract class BasePopup {
    public final Context context;
    public View anchor;
    public PopupWindow window;
    public PopupWindow.OnDismissListener dismissListener;

    protected BasePopup(View anchor) {
        this.anchor = anchor;
        this.context = anchor.getContext();
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    /**
     * Does nothing until a subclass has created the window.
     */
    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
