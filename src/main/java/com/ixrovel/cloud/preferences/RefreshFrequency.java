/*
 * Maps each stored syncAuto string to a sync period in milliseconds. For example, Hourly "60"
 * gives 60*60*1000 = 3,600,000 ms, and Never carries 0.
 */
package com.ixrovel.cloud.preferences;

/** How often the cloud syncs in the background (setting syncAuto). */
public enum RefreshFrequency {
    Never("0", 0),
    Every15Min("15", 15 * 60 * 1000L),
    Every30Min("30", 30 * 60 * 1000L),
    Hourly("60", 60 * 60 * 1000L),
    Daily("1440", 24 * 60 * 60 * 1000L);

    public final String frequency;
    public final long milliseconds;

    RefreshFrequency(String frequency, long milliseconds) {
        this.frequency = frequency;
        this.milliseconds = milliseconds;
    }

    /**
     * Any unmatched or null string, for example "45", yields Every30Min, not Never.
     */
    public static RefreshFrequency from(String frequency) {
        for (RefreshFrequency value : values()) {
            if (value.frequency.equals(frequency)) {
                return value;
            }
        }
        return Every30Min;
    }
}
