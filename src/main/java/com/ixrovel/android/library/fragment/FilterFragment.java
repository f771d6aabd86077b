/*
 * Builds and drives a list's filter panel. In normal mode it shows a column of tappable rows: all,
 * unsynchronized when subscribed, each stock or user collection matching the search, and new
 * collection. In edit mode it shows one row per user collection, with a rename field and edit and
 * delete buttons. Each choice goes through setFilterType, which resolves the collection from
 * collectionIds, falls back to NONE when none matches, saves the type and ids, tells the host
 * which items to show and rebuilds the panel. rebuildList is the single redraw path, and
 * subclasses supply the stock collections and may add rows by overriding addEntries.
 */
package com.ixrovel.android.library.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.core.ui.utils.ThemeUtils;
import app.model.core.docs.collections.DocumentCollection;
import app.model.core.docs.criteria.FilterCriteria;
import app.model.core.filters.base.ItemFilter;
import app.reader.common.library.actions.SelectionHelper;
import app.reader.common.library.collections.CollectionEditor;
import app.reader.common.library.collections.MemberFilter;
import app.reader.common.library.data.DataManager;

import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.activities.FilteredActivity;
import com.ixrovel.android.library.model.ACollection;
import com.ixrovel.android.library.model.Origin;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import lib.common.document.Document;

/** A list's filter panel: all documents, those not synced, those of a collection. */
public abstract class FilterFragment<T extends Document, FC extends FilterCriteria> extends Fragment
        implements CollectionEditor.Listener, DialogInterface.OnDismissListener {
    public FilteredActivity<T, FC> host;
    public SelectionHelper<T> selectionHelper;
    public DataManager dataManager;
    public MemberFilter.MemberProvider memberProvider;
    public SharedPreferences preferences;
    /**
     * Ids of the chosen collection; selectCollection replaces them with a single id, and
     * findCollection takes the first listed collection whose id is among them.
     */
    public Set<Long> collectionIds = new HashSet<>();
    public Set<SynchroState> synchroStates;
    public boolean editMode;
    public FilterType filterType = FilterType.NONE;
    /**
     * Set by setFilterType; null unless the type is COLLECTION or SHARED_DOCUMENTS and a match was
     * found.
     */
    public ACollection collection;
    protected LinearLayout list;
    protected EditText searchField;
    /**
     * Rename fields of the edit rows on screen, keyed by their collection. Each rebuild clears
     * them, and exitEditMode reads them to save names in row order.
     */
    private final Map<DocumentCollection, EditText> editors = new LinkedHashMap<>();

    /**
     * Stored by ordinal, so reordering or inserting constants changes what a saved value restores
     * to; filterTypeAt maps a stored index back.
     */
    public enum FilterType {
        NONE,
        UNSYNCHRONIZED,
        COLLECTION,
        SHARED_DOCUMENTS
    }

    /**
     * Carries a title and the item ids that the COLLECTION predicate matches; for shared documents
     * the ids are empty.
     */
    public static class CollectionFilter implements ItemFilter {
        public final String title;
        public final Set<Integer> ids;

        public CollectionFilter(String title, Set<Integer> ids) {
            this.title = title;
            this.ids = ids;
        }

        @Override
        public String getTitle() {
            return title;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.library_filter_panel, container, false);
        list = view.findViewById(R.id.filter_list);
        searchField = view.findViewById(R.id.filter_search);
        // Any editor action on the search field rebuilds the rows; returning false leaves the
        // action's default handling in place.
        searchField.setOnEditorActionListener((field, actionId, event) -> {
            rebuildList();
            return false;
        });
        ImageButton edit = view.findViewById(R.id.filter_edit);
        // The edit button toggles modes, and leaving edit mode this way saves renamed collections.
        edit.setOnClickListener(button -> {
            if (editMode) {
                exitEditMode(true);
            } else {
                enterEditMode();
            }
        });
        return view;
    }

    public abstract List<ACollection> getStockCollections();

    public SharedPreferences loadPreferences() {
        // One private preference file for all hosts; the filter type key differs by activity name
        // (see getFilterTypeKey).
        return requireContext().getSharedPreferences("FilterFragment", Context.MODE_PRIVATE);
    }

    public String getFilterTypeKey() {
        return "FilterType." + host.getActivityName();
    }

    public FilterType filterTypeAt(int index) {
        FilterType[] types = FilterType.values();
        // Out-of-range indexes give NONE: with four types, 3 gives SHARED_DOCUMENTS, while 4 or -1
        // gives NONE.
        return index >= 0 && index < types.length ? types[index] : FilterType.NONE;
    }

    public void setFilterType(FilterType type) {
        // Calls without an origin count as the app's own, e.g. restoring a saved filter.
        setFilterType(type, Origin.FROM_SYSTEM);
    }

    public void setFilterType(FilterType type, Origin origin) {
        // Both collection types need a match in collectionIds; for any other type the collection
        // is cleared.
        collection = type == FilterType.COLLECTION || type == FilterType.SHARED_DOCUMENTS ? findCollection() : null;
        // If no collection matches, e.g. for a deleted id, the filter falls back to NONE and shows
        // all items.
        filterType = (type == FilterType.COLLECTION || type == FilterType.SHARED_DOCUMENTS) && collection == null ? FilterType.NONE : type;
        // Saved after resolving, so the stored type is NONE rather than the requested type when
        // the collection was not found.
        savePreferences();
        switch (filterType) {
            case UNSYNCHRONIZED:
                host.showUnsynchronizedItems(origin);
                break;
            case COLLECTION:
                // The title is the collections label, a slash and the name; an item passes when
                // the handler's id set for the collection's model contains its id.
                String title = getString(R.string.collections) + "/" + collection.name;
                host.showFilteredItems(new CollectionFilter(title, host.getDocumentHandler().getItemIds(collection.model)),
                        (document, filter) -> filter.ids.contains(document.id));
                break;
            case SHARED_DOCUMENTS:
                // Shared documents are filtered on sync state, not ids: every document that isn't
                // LOCAL passes. Only this case also calls onFilterTypeChanged.
                host.showFilteredItems(new CollectionFilter(collection.name, Collections.emptySet()),
                        (document, filter) -> document.getSynchroState() != SynchroState.LOCAL);
                host.onFilterTypeChanged(FilterType.SHARED_DOCUMENTS, origin);
                break;
            default:
                host.showAllItems(origin);
        }
        // Redraws the panel so that the bold row follows the new type.
        rebuildList();
    }

    public void selectCollection(ACollection selected, Origin origin) {
        collectionIds = new HashSet<>(Collections.singleton(selected.id));
        // A collection without a model (a stock one) becomes SHARED_DOCUMENTS, and a user
        // collection becomes COLLECTION.
        setFilterType(selected.model == null ? FilterType.SHARED_DOCUMENTS : FilterType.COLLECTION, origin);
    }

    public boolean hasSelectedCollection() {
        return filterType == FilterType.COLLECTION && collection != null;
    }

    private ACollection findCollection() {
        // Stock collections are listed first, so a stock collection wins over a user collection
        // with the same id.
        for (ACollection candidate : allCollections()) {
            if (collectionIds.contains(candidate.id)) {
                return candidate;
            }
        }
        return null;
    }

    private List<ACollection> allCollections() {
        // Stock collections first, then one per user collection in dataManager's order.
        List<ACollection> all = new ArrayList<>(getStockCollections());
        for (DocumentCollection model : dataManager.getCollections()) {
            all.add(ACollection.of(model));
        }
        return all;
    }

    private void savePreferences() {
        // Nothing is stored until preferences is assigned.
        if (preferences == null) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (Long id : collectionIds) {
            // Ids are joined by single spaces in set iteration order, e.g. {3, 12} may give "3
            // 12"; an empty set stores an empty string.
            ids.append(ids.length() > 0 ? " " : "").append(id);
        }
        preferences.edit().putInt(getFilterTypeKey(), filterType.ordinal()).putString("Collections.States", ids.toString()).apply();
    }

    public void setPanelVisible(boolean visible) {
        if (visible) {
            rebuildList();
        } else if (editMode) {
            exitEditMode(false);
        }
    }

    public void setSearchVisible(boolean visible) {
        ThemeUtils.setVisible(searchField, visible);
    }

    public void clearFilter() {
        // searchField is null until the view is created.
        if (searchField != null) {
            searchField.setText("");
        }
        rebuildList();
    }

    public void enterEditMode() {
        editMode = true;
        host.onFilterEditModeChange(true);
        rebuildList();
    }

    public void exitEditMode(boolean save) {
        if (save) {
            // A collection is renamed only when its trimmed name is non-blank and differs from the
            // current name, so a field cleared to spaces keeps the old name.
            for (Map.Entry<DocumentCollection, EditText> entry : editors.entrySet()) {
                String name = entry.getValue().getText().toString().trim();
                if (!name.isEmpty() && !name.equals(entry.getKey().name)) {
                    host.getDocumentHandler().renameCollection(entry.getKey(), name);
                }
            }
        }
        editMode = false;
        host.onFilterEditModeChange(false);
        host.onUserCollectionChanged();
        // A shown collection may have just been renamed, so the filter is reapplied to refresh its
        // title and items; setFilterType also rebuilds the panel.
        if (hasSelectedCollection()) {
            setFilterType(FilterType.COLLECTION, Origin.FROM_SYSTEM);
        } else {
            rebuildList();
        }
    }

    public void refreshEditList() {
        rebuildList();
    }

    public void addCollection(DocumentCollection added) {
        // The added collection itself isn't needed, because the rebuild reads all collections
        // again.
        rebuildList();
    }

    public void onCollectionsChanged(List<DocumentCollection> changed) {
        // The filter is reapplied only when the shown collection's model is among those changed,
        // so that its title and members refresh; otherwise only the panel is redrawn.
        if (hasSelectedCollection() && changed.contains(collection.model)) {
            setFilterType(FilterType.COLLECTION, Origin.FROM_SYSTEM);
        } else {
            rebuildList();
        }
    }

    @Override
    public void onCollectionSaved(DocumentCollection saved) {
        onCollectionsChanged(Collections.singletonList(saved));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dialog that closes while in edit mode redraws the edit rows.
        if (editMode) {
            refreshEditList();
        }
    }

    public void rebuildList() {
        // Does nothing until the view exists and host and dataManager are assigned, so it can be
        // called at any point in the fragment's life.
        if (list == null || host == null || dataManager == null) {
            return;
        }
        list.removeAllViews();
        // Old rename fields go with their rows, so exitEditMode saves only the fields on screen.
        editors.clear();
        // The search is trimmed and lowered once here. Rows compare it with their lowered names,
        // so an empty search matches every row.
        String search = searchField.getText().toString().trim().toLowerCase(Locale.getDefault());
        if (editMode) {
            addEditRows(search);
        } else {
            addEntries(search);
        }
    }

    protected void addEntries(String search) {
        addEntry(R.id.filter_all, getString(R.string.filter_all), filterType == FilterType.NONE, () -> choose(FilterType.NONE));
        // The unsynchronized row appears only with a valid cloud subscription.
        if (host.getCloudPrefs().hasValidSubscription()) {
            addEntry(R.id.filter_unsynchronized, getString(R.string.filter_unsynchronized), filterType == FilterType.UNSYNCHRONIZED,
                    () -> choose(FilterType.UNSYNCHRONIZED));
        }
        for (ACollection candidate : allCollections()) {
            if (candidate.name.toLowerCase(Locale.getDefault()).contains(search)) {
                // The chosen row is found by matching ids with the resolved collection.
                boolean chosen = collection != null && collection.id == candidate.id;
                addEntry(View.NO_ID, candidate.name, chosen, () -> {
                    selectCollection(candidate, Origin.FROM_USER);
                    host.navigationPanel.close();
                });
            }
        }
        // The new-collection row is never marked as chosen.
        addEntry(R.id.filter_new_collection, getString(R.string.collection_new), false, () -> selectionHelper.createCollection());
    }

    private void choose(FilterType type) {
        setFilterType(type, Origin.FROM_USER);
        host.navigationPanel.close();
    }

    protected TextView addEntry(int id, String text, boolean chosen, Runnable action) {
        // Inflated against list for its layout parameters but not attached; addView below attaches
        // it.
        TextView entry = (TextView) getLayoutInflater().inflate(R.layout.library_filter_entry, list, false);
        entry.setId(id);
        entry.setText(text);
        // Each row is set to bold and activated, or to plain, so a rebuild fully resets the
        // marking.
        entry.setTypeface(null, chosen ? Typeface.BOLD : Typeface.NORMAL);
        entry.setActivated(chosen);
        entry.setOnClickListener(view -> action.run());
        list.addView(entry);
        return entry;
    }

    private void addEditRows(String search) {
        for (DocumentCollection model : dataManager.getCollections()) {
            // Only user collections from dataManager get edit rows; stock collections are left
            // out.
            if (!model.name.toLowerCase(Locale.getDefault()).contains(search)) {
                continue;
            }
            View row = getLayoutInflater().inflate(R.layout.library_filter_edit_row, list, false);
            EditText name = row.findViewById(R.id.filter_collection_name);
            name.setText(model.name);
            editors.put(model, name);
            ACollection collectionRow = ACollection.of(model);
            row.findViewById(R.id.filter_collection_edit).setOnClickListener(view -> host.editCollection(collectionRow));
            row.findViewById(R.id.filter_collection_delete).setOnClickListener(view -> host.deleteCollection(collectionRow));
            list.addView(row);
        }
    }
}
