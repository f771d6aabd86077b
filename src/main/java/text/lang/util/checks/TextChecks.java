package text.lang.util.checks;

/** Checks on texts. */
public class TextChecks {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
