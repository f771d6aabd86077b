package app.metadata.editor;

import lib.common.metadata.Metadata;

import java.util.List;

/** Hears what a document's metadata editor did. */
public interface DocumentChangeListener {
    void onRefresh();

    void onDocumentChanged(Metadata metadata);

    /**
     * The listener gets the tag list as it was before the change and as it is after.
     */
    void onTagsChanged(List<Metadata> oldTags, List<Metadata> newTags);
}
