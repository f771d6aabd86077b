package app.core.android.popups;

/** A popup that decides itself whether it is due. */
public interface Popup {
    /**
     * The popup's own rule for whether it is due now.
     */
    boolean shouldShow();

    void show(PopupSetting setting);
}
