package app.reader.common.library.collections;

/**
 * The filter of shared documents by the members of the sharing group.
 */
public interface MemberFilter {

    /** Gives the members whose documents are shown. */
    interface MemberProvider {
    }
}
