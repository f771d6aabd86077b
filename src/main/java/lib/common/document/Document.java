/*
 * Base for library documents, holding an id, a title, a sync state that starts as LOCAL, and a
 * metadata map. Subclasses supply the type and the dates.
 */
package lib.common.document;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.synchro.model.SynchroState;

import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

/** A library document: a book or a note. */
public abstract class Document {
    public int id;
    public String title;
    public SynchroState synchroState = SynchroState.LOCAL;

    public String getTitle() {
        return title;
    }

    public SynchroState getSynchroState() {
        return synchroState;
    }

    /**
     * The EnumMap keeps one value per metadata type, so setMetadata replaces the previous value. A
     * null type throws NullPointerException, and an absent type reads as null.
     */
    public final Map<TypeMetadata, String> metadata = new EnumMap<>(TypeMetadata.class);

    public abstract DocumentType getType();

    public abstract Date getCreationDate();

    public abstract Date getLastAccessDate();

    public String getMetadataLabel(TypeMetadata type) {
        return metadata.get(type);
    }

    public void setMetadata(TypeMetadata type, String value) {
        metadata.put(type, value);
    }
}
