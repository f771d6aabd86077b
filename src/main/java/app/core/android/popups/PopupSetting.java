package app.core.android.popups;

/** How a popup is shown, when its caller has a say. */
public interface PopupSetting {
}
