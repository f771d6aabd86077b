package app.engine.core.services.books;

/** The reader's services for its books. */
public interface BookService {
}
