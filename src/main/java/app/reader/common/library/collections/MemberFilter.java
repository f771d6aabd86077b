package app.reader.common.library.collections;

/** The filter of shared documents by the members of the sharing group. */
public interface MemberFilter {
    interface MemberProvider {
    }
}
