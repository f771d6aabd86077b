/*
 * A single-method callback receiving one result of type T.
 */
package app.functions;

public interface ResultCallback<T> {
    void accept(T result);
}
