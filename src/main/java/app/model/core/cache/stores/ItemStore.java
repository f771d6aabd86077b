/*
 * Synchronized in-memory cache of items keyed by the id the supplied function extracts. replaceAll
 * swaps the whole content under the lock, and a repeated id keeps the last item.
 */
package app.model.core.cache.stores;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Items in memory by id, in insertion order. */
public class ItemStore<T> {
    private final Map<Integer, T> items = new LinkedHashMap<>();
    private final IdOf<T> idOf;

    public interface IdOf<T> {
        int idOf(T item);
    }

    public ItemStore(IdOf<T> idOf) {
        this.idOf = idOf;
    }

    public synchronized T findById(int id) {
        return items.get(id);
    }

    public synchronized void replaceAll(List<T> all) {
        items.clear();
        for (T item : all) {
            items.put(idOf.idOf(item), item);
        }
    }
}
