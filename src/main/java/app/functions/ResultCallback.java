package app.functions;

/** Receives the result of a piece of work. */
public interface ResultCallback<T> {
    void accept(T result);
}
