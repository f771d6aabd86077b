package app.jobs.dictionary;

/** The dictionaries the reader looks words up in. */
public class Dictionaries {
    /**
     * Has no methods; implementers only mark themselves as providers.
     */
    public interface Provider {
    }
}
