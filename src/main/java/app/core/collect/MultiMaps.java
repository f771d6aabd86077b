package app.core.collect;

/** Makes multi-maps. */
public class MultiMaps {
    public static <K, V> MultiMap<K, V> create() {
        return new MultiMap<>();
    }
}
