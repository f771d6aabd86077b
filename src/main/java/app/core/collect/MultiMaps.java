/*
 * A factory that returns a new, empty MultiMap, with its type arguments inferred at the call site.
 */
package app.core.collect;

public class MultiMaps {
    public static <K, V> MultiMap<K, V> create() {
        return new MultiMap<>();
    }
}
