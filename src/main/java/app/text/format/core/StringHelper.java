/*
 * Adds a builder alias and a warning logger; logJoined writes the message followed directly by the
 * value, at warning level, under the given tag.
 */
package app.text.format.core;

import android.util.Log;

import app.text.StringBuilders;

/** String builders and joined log messages. */
public class StringHelper extends StringBuilders {
    public static StringBuilder newBuilder(String start) {
        return of(start);
    }

    public static void logJoined(String message, String value, String tag) {
        Log.w(tag, message + value);
    }
}
