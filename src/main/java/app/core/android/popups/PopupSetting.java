package app.core.android.popups;

/** How a popup is to be shown, when its caller has a say. */
public interface PopupSetting {
}
