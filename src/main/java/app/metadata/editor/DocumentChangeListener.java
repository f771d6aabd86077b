package app.metadata.editor;

import lib.common.metadata.Metadata;

import java.util.List;

/** Hears what the metadata editor of a document did. */
public interface DocumentChangeListener {
    void onRefresh();

    void onDocumentChanged(Metadata metadata);

    void onTagsChanged(List<Metadata> oldTags, List<Metadata> newTags);
}
