/*
 * True for null or zero length; a single space counts as non-empty.
 */
package text.lang.util.checks;

public class TextChecks {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
