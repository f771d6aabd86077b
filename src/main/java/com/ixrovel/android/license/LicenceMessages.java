/*
 * Maps the licence manager's fixed message strings to enum constants, so a message text can be
 * turned back into its kind.
 */
package com.ixrovel.android.license;

/** The licence manager's own messages; any other comes from the licence. */
public enum LicenceMessages {
    NO_LICENCE("No licence"),
    EXPIRED("Licence expired"),
    OTHER_DEVICE("Licence issued for another device"),
    OTHER_PRODUCT("Licence issued for another product"),
    BLOCKED("Licence blocked");

    public final String message;

    LicenceMessages(String message) {
        this.message = message;
    }

    /**
     * Matches the text exactly and with case; a null or unknown message returns null, so callers
     * must handle that.
     */
    public static LicenceMessages findFromLMMessage(String message) {
        for (LicenceMessages value : values()) {
            if (value.message.equals(message)) {
                return value;
            }
        }
        return null;
    }
}
