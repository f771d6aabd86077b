package app.shared.core.util.func;

/** Gives the value a key maps to. */
public interface Mapping<K, V> {
    V get(K key);
}
