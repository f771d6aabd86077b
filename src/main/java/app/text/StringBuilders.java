package app.text;

/** Starts string builders. */
public class StringBuilders {
    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }
}
