package app.core.collect;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import java.util.Collection;

/** Values grouped by key; a missing key gives an empty collection. */
public class MultiMap<K, V> {
    private final ListMultimap<K, V> values = ArrayListMultimap.create();

    public void put(K key, V value) {
        values.put(key, value);
    }

    /**
     * A missing key gives an empty list, never null. The list is a live view, so adding to it adds
     * to the map.
     */
    public Collection<V> get(K key) {
        return values.get(key);
    }
}
