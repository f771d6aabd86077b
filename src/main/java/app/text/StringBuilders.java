/*
 * Creates a StringBuilder that starts with the given text.
 */
package app.text;

public class StringBuilders {
    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }
}
