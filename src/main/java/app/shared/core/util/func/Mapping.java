package app.shared.core.util.func;

/** Gives a key's value. */
public interface Mapping<K, V> {
    /**
     * What an absent key gives is up to the implementation.
     */
    V get(K key);
}
