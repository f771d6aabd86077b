package app.catalog.store.model.sources;

import app.core.model.opds.OpdsSource;

import com.ixrovel.opds.model.OpdsType;

/** A feed source in the library database, shown as a catalog or a gallery. */
public class CatalogSource extends OpdsSource {
    public OpdsType type;
    public int priority;
    /**
     * Boxed, so a source may have no store id (null).
     */
    public Integer storeId;
}
