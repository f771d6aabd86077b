package lib.common.document;

import com.hw.cookie.synchro.model.SynchroState;

/**
 * A document of the library: a book or a note.
 */
public abstract class Document {
    public int id;
    public String title;
    /** Where the document is with respect to the cloud, as last read from the library. */
    public SynchroState synchroState = SynchroState.LOCAL;

    public String getTitle() {
        return title;
    }

    public SynchroState getSynchroState() {
        return synchroState;
    }
}
