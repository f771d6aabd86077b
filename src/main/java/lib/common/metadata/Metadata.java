package lib.common.metadata;

import com.hw.cookie.document.metadata.TypeMetadata;

/** One metadata value of a document: a tag, a collection, its language. */
public class Metadata {
    /**
     * Type and value are fixed once made.
     */
    public final TypeMetadata type;
    public final String value;

    public Metadata(TypeMetadata type, String value) {
        this.type = type;
        this.value = value;
    }
}
