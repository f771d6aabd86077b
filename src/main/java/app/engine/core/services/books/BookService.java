package app.engine.core.services.books;

/** The reader's services for the books it opens. */
public interface BookService {
}
