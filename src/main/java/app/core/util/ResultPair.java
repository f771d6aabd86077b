package app.core.util;

/** A result and how it went. */
public class ResultPair<K, V> {
    /**
     * Neither field is checked, so either may be null.
     */
    public final K key;
    public final V value;

    public ResultPair(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
