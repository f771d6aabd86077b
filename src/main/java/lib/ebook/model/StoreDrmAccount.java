package lib.ebook.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hw.cookie.drm.DRM;

import java.lang.reflect.Type;
import java.util.List;

/** The user's DRM account at a store (store_drm_account row), with its licence ids. */
public class StoreDrmAccount {
    public static final Gson GSON = new Gson();
    /**
     * TypeToken keeps the element type List<String> for Gson, which List.class alone would lose.
     */
    public static final Type LICENSE_IDS_TYPE = new TypeToken<List<String>>() { }.getType();
    public Integer id;
    public DRM drm;
    public String drmVendor;
    public String username;
    public Integer storeId;
    public List<String> licenseIds;
    /**
     * The JSON as stored, kept beside the parsed list.
     */
    public String licenseIdsJson;

}
