package app.util2;

/** Receives named parameters, such as a request's device parameters. */
public interface ParamSink<K, V> {
    /**
     * Called once per parameter; the sink decides what a repeated name does.
     */
    void put(K name, V value);
}
