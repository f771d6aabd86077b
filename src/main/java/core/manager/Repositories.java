package core.manager;

import app.core.drm.DrmManager;
import core.opds.repository.OpdsRepository;
import lib.ebook.service.StoreService;

/** The stores, their OPDS catalogs and DRM managers, as the store sign-in keeps them. */
public class Repositories {
    public final OpdsRepository opdsRepository;
    public final StoreService storeService;
    public final DrmManager drmManagers;

    /**
     * Holds the three objects given; none is created or checked for null here.
     */
    public Repositories(OpdsRepository opdsRepository, StoreService storeService, DrmManager drmManagers) {
        this.opdsRepository = opdsRepository;
        this.storeService = storeService;
        this.drmManagers = drmManagers;
    }
}
