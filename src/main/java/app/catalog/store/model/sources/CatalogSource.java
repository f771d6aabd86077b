package app.catalog.store.model.sources;

import app.core.model.opds.OpdsSource;

import com.ixrovel.opds.model.OpdsType;

/**
 * A source of feeds kept in the library database: its row, what it is shown as (a catalog or a
 * gallery), its priority among those, and the store it came with (null for one the user added).
 */
public class CatalogSource extends OpdsSource {
    public OpdsType type;
    public int priority;
    public Integer storeId;
}
