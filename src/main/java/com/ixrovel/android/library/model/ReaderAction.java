package com.ixrovel.android.library.model;

/** What a tap on the reader's toolbar area or a shortcut asks for. */
public enum ReaderAction {
    SHOW_MENU, FONT_DEC, FONT_INC, SELECT_THEME, NONE;

    /**
     * With no arguments this is always false.
     */
    public boolean oneOf(ReaderAction... actions) {
        for (ReaderAction action : actions) {
            if (action == this) {
                return true;
            }
        }
        return false;
    }
}
