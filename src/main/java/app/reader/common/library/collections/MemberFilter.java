package app.reader.common.library.collections;

/** The filter of shared documents by sharing group members. */
public interface MemberFilter {
    /**
     * Declares no methods.
     */
    interface MemberProvider {
    }
}
