/*
 * A list item for a catalogue category, an OPDS source, or the edit header. Each Type carries the
 * row layout and a preference type number. getKey packs that number and typeId into one long, so
 * items of different types that share an id still get distinct keys.
 */
package com.ixrovel.android.opds.utils;

import app.core.model.opds.OpdsSource;
import app.core.ui.views.CollectionItem;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public class OpdsCollection extends CollectionItem<OpdsCollection> {
    public final Type type;
    public String title;
    public final int typeId;
    public boolean selected;
    public OpdsSource source;

    public enum Type {
        CATEGORY(1, R.layout.filters_item_category),
        OPDS(2, R.layout.opds_item_category),
        EDIT(100, R.layout.opds_manage_header);
        
        public final int layout;
        public final int preferenceType;

        private Type(int preferenceType, int layout) {
            this.preferenceType = preferenceType;
            this.layout = layout;
        }
    }

    public OpdsCollection(Type type, String title, int typeId) {
        this.type = type;
        this.title = title;
        this.typeId = typeId;
        // enabled comes from CollectionItem, and every new item starts enabled.
        this.enabled = true;
    }

    public static OpdsCollection ofCategory(String title, int typeId) {
        return new OpdsCollection(Type.CATEGORY, title, typeId);
    }

    /**
     * Takes the title and id from the source and keeps the source for later use.
     */
    public OpdsCollection(OpdsSource opdsSource) {
        this(Type.OPDS, opdsSource.getTitle(), opdsSource.id);
        this.source = opdsSource;
    }

    // Preference type in the high 32 bits, id in the low ones
    @Override
    public Long getKey() {
        // For example, OPDS (2) with id 5 gives 2<<32 | 5 = 8589934597. The mask keeps a negative
        // id from spilling into the high half, so id -1 only fills the low 32 bits.
        return Long.valueOf((((long) this.type.preferenceType) << 32) | (this.typeId & 0xFFFFFFFFL));
    }
}
