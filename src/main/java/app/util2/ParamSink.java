package app.util2;

/** Receives named parameters, such as the device parameters of a request. */
public interface ParamSink<K, V> {
    void put(K name, V value);
}
