package app.core.function;

import lib.common.repository.DocumentHandler;

/** The documents a details page edits: their collections and metadata. */
public interface DocumentConverter<T> extends DocumentHandler<T> {
}
