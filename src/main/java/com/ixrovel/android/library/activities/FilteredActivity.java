/*
 * Shows documents in a RecyclerView and lets the user sort them, filter them by cloud-sync state,
 * collection and search, select several at once and act on the selection. Subclasses supply the
 * items, adapter, library, handler, sort options, deleter and cloud manager. onCreate sets the
 * default view type and sort option, then initViews builds the search controller, the adapter with
 * its recycler wiring, and the filter fragment. The sort option, sort direction and view type are
 * held in fields and on the adapter, and restorePreferences reads back what savePreferences writes
 * to the activity's private preferences. One SelectionTracker is shared by the action-mode
 * callback, the selection helper and instance-state saving, so the selected positions and
 * selection mode survive a restart.
 */
package com.ixrovel.android.library.activities;

import app.model.core.docs.collections.DocumentCollection;
import app.model.core.docs.comparators.DocumentComparator;
import app.model.core.docs.criteria.FilterCriteria;
import lib.common.document.Document;
import app.model.core.docs.handlers.BaseDocumentLibrary;
import lib.common.repository.DocumentHandler;
import app.model.core.docs.handlers.DocumentLibrary;
import app.model.core.filters.base.FilterFunction;
import app.model.core.filters.base.ItemFilter;
import app.cloud.sync.CloudSyncManager;
import app.cloud.sync.SyncSettings;
import app.util.AppServices;
import app.util2.AppUtils;
import app.reader.common.empty.EmptyListHelper;
import app.reader.common.library.actions.CloudFilters;
import app.reader.common.library.actions.SelectionHelper;
import app.reader.common.library.actions.TagPicker;
import app.reader.common.library.activities.ActionItemListener;
import app.reader.common.library.activities.AdapterObserver;
import app.reader.common.library.activities.ArchiveListener;
import app.reader.common.library.activities.CloudFilterFactory;
import app.reader.common.library.activities.CloudStateListener;
import app.reader.common.library.activities.DeleteCollectionsListener;
import app.reader.common.library.activities.FilteredSelectionHelper;
import app.reader.common.library.activities.LayoutListener;
import app.reader.common.library.activities.NavigationListener;
import app.reader.common.library.activities.OpenCloseListener;
import app.reader.common.library.activities.QueryTextListener;
import app.reader.common.library.activities.SearchMenuListener;
import app.reader.common.library.activities.SelectAllListener;
import app.reader.common.library.activities.SelectionActionHelper;
import app.reader.common.library.activities.SelectionCallback;
import app.reader.common.library.activities.SortCriteriaListener;
import app.util.common.StartupTask;
import app.reader.common.library.activities.SyncListener;
import app.reader.common.library.activities.TagCallback;
import app.reader.common.library.collections.CollectionEditor;
import app.reader.common.library.collections.CollectionsDialog;
import app.reader.common.library.collections.DocumentObserver;
import app.reader.common.library.collections.MemberFilter;
import app.reader.common.library.data.DataManager;
import app.reader.common.library.sort.SortOption;
import app.reader.common.library.sort.query.ItemQuery;
import app.reader.common.library.tasks.BackgroundLoader;
import app.library.task.DocumentAction;
import app.reader.common.library.tasks.LoaderTask;
import app.reader.common.library.tasks.cloud.CloudManager;
import app.reader.common.library.views.adapter.DocumentAdapter;
import app.reader.common.popup.CloudFilterOption;
import app.reader.common.popup.FilterPopup;
import app.reader.common.popup.UpgradeClickListener;
import app.ui.search.SearchViewController;
import app.core.ui.utils.AndroidUtils;
import app.util.common.DeviceUtils;
import app.core.ui.utils.ThemeUtils;
import app.reader.query.SearchFilter;
import app.selection.multi.core.SelectionModeCallback;
import app.selection.multi.core.SelectionTracker;
import app.text.format.core.StringHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ActionMode;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.hw.cookie.synchro.model.SynchroState;
import com.lapism.searchview.SearchView;
import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.android.library.model.ACollection;
import com.ixrovel.android.library.model.Origin;
import com.ixrovel.android.library.model.ViewType;
import com.ixrovel.android.library.widgets.fastscroller.MnoVerticalRecyclerViewFastScroller;
import com.ixrovel.android.library.widgets.sectionindicator.DocumentSectionTitleIndicator;
import com.ixrovel.android.view.EmptyRecyclerView;
import com.ixrovel.android.view.QuickReturnFooterBehavior;
import com.ixrovel.cloud.share.GroupMember;

import scroll.fast.listener.FastScrollListener;
import text.lang.util.checks.TextChecks;
import widget.quick.action.ActionClickListener;
import widget.quick.action.ActionItem;
import widget.quick.action.BasePopup;
import widget.quick.action.DropDownMenu;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * T is the listed document type and FC the criteria type carried by the filter fragment; the
 * abstract hooks give the items, adapter, sort options, deleter, cloud manager and sharing.
 */
public abstract class FilteredActivity<T extends Document, FC extends FilterCriteria> extends SlidingMenuActivity implements DocumentObserver.SelectionListener<T>, DocumentAdapter.AdapterListener<T> {

    public static final int DEFAULT_INDEX = 0;
    public View toolbar;
    public View toolbarContainer;
    public TextView infoItemsText;
    public Button sortCriteriaButton;
    public CheckBox orderCheckBox;
    public DocumentAdapter<T, ?> adapter;
    public EmptyRecyclerView recyclerView;
    /**
     * Current layout mode; null until onCreate assigns the default, which is why getViewType falls
     * back to getDefaultViewType.
     */
    public ViewType viewType;
    /**
     * Active sort option; its key is persisted as prefSortComparator and its comparator is pushed
     * to the adapter by setItems and setSortComparator.
     */
    public SortOption<T> sortComparator;
    /**
     * Mirror of the adapter's sort direction. The adapter flag is the one toggled by
     * changeSortOrderClicked, and syncSortOrderCheckbox copies it back here so savePreferences
     * writes the current value.
     */
    public boolean sortOrder;
    public SearchViewController searchController;
    public boolean searchBarVisible;
    public View panelHeader;
    public FilterFragment<T, FC> filterFragment;
    public FilterPopup<SynchroState> cloudFilterPopup;
    public EmptyListHelper emptyListHelper;
    /**
     * Holds the footer's QuickReturnFooterBehavior only while setFooterVisible has detached it
     * with disabled set, so a later call can reattach it; null otherwise.
     */
    public QuickReturnFooterBehavior footerBehavior;
    /**
     * Single selection state shared by the action-mode callback, the selection helper and
     * instance-state saving.
     */
    public SelectionTracker selectionTracker;
    public final SelectionActionHelper selectionActionHelper;
    public SelectionModeCallback actionModeCallback;
    public boolean showAuthors;
    /**
     * Members whose documents are counted in the subtitle and reported by MemberSelectionProvider;
     * starts as just GroupMember.ME and is reset to that whenever cloud sync is off.
     */
    public List<GroupMember> members;
    public MemberFilter.MemberProvider memberSource;
    /**
     * Active item filter, or null when none applies; updateSubtitle takes the toolbar subtitle
     * from it and getEmptyListArea picks the empty-list area from it.
     */
    public ItemFilter filter;
    /**
     * Set when exitSearchAndRestoreIfNeeded reapplies the saved searchQuery to the adapter.
     */
    public boolean restoringSearch;
    public String searchQuery;
    /**
     * Built once in the constructor; hideFilterTask closes the filter panel and reloadTask reloads
     * items from the library.
     */
    public final Runnable hideFilterTask;
    public final Runnable reloadTask;

    @Override
    public abstract void openDocument(T document);

    /**
     * The action-mode callback is built before selectionActionHelper because the helper takes it
     * as an argument. The callback reads selectionActionHelper only when action mode runs, after
     * construction has finished, so the final field is assigned by then.
     */
    public FilteredActivity(MnoActivityType type, boolean showAuthors) {
        super(type);
        this.selectionTracker = new SelectionTracker();
        this.searchBarVisible = true;
        this.actionModeCallback = new SelectionModeCallback(this.selectionTracker) {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                FilteredActivity.this.getBottomMenu();
                // onCreate turns clearOnPrepare off when restoring a saved selection, so
                // restarting action mode keeps the restored positions instead of wiping them.
                if (clearOnPrepare) {
                    this.tracker.clearSelections();
                }
                SelectionTracker selection = this.tracker;
                // Marks the tracker selectable, then asks it to refresh all holders so they pick
                // up the new flag.
                selection.selectable = true;
                selection.refreshAllHolders();
                MenuInflater inflater = mode.getMenuInflater();
                // The normal bottom menu is swapped for the action-mode menu; onDestroyActionMode
                // restores it from getBottomMenuRes.
                FilteredActivity.this.getBottomMenu().clear();
                inflater.inflate(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.menu.filtered_activity_action_mode_menu, FilteredActivity.this.getBottomMenu());
                inflater.inflate(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.menu.menu_selection, menu);
                MenuItem selectAll = menu.findItem(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.select_action_menu_select_all);
                SelectionActionHelper helper = FilteredActivity.this.selectionActionHelper;
                // The helper keeps this select-all item while action mode is alive;
                // onDestroyActionMode clears the reference.
                helper.selectAllItem = selectAll;
                selectAll.setOnMenuItemClickListener(new SelectAllListener(helper));
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Re-evaluated on every prepare: export follows shouldShowExport, which is false
                // unless a subclass overrides it, and the cloud items follow subscription and sync
                // state.
                FilteredActivity.this.getBottomMenu().findItem(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.export).setVisible(FilteredActivity.this.shouldShowExport());
                FilteredActivity.this.updateCloudMenuItems(FilteredActivity.this.getBottomMenu());
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                ThemeUtils.setVisible(FilteredActivity.this.getBottomMenu());
                // Action-mode clicks go through the same onMenuAction dispatch as ordinary menu
                // clicks, so delete, share, collection and tag actions run the same code in both.
                return FilteredActivity.this.onMenuAction(item.getItemId());
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // On leaving action mode, selection is turned off and the normal bottom menu is
                // reinflated. The selections are cleared, the cloud filter button's visibility is
                // recomputed for the restored menu, the helper drops its mode and select-all
                // references, and the footer is shown with its behavior reattached.
                SelectionTracker selection = this.tracker;
                selection.selectable = false;
                selection.refreshAllHolders();
                MenuInflater mi = mode.getMenuInflater();
                FilteredActivity.this.getBottomMenu().clear();
                mi.inflate(FilteredActivity.this.getBottomMenuRes(), FilteredActivity.this.getBottomMenu());
                FilteredActivity.this.selectionTracker.clearSelections();
                FilteredActivity.this.updateCloudFilter();
                FilteredActivity.this.selectionActionHelper.actionMode = null;
                FilteredActivity.this.selectionActionHelper.selectAllItem = null;
                FilteredActivity.this.setFooterVisible(true, false);
            }
        };
        this.selectionActionHelper = new FilteredSelectionHelper(this, this.selectionTracker, new SelectionCallback(this), this.actionModeCallback);
        // Capacity 1 because the list starts with only GroupMember.ME.
        this.members = new ArrayList<>(1);
        this.members.add(GroupMember.ME);
        this.memberSource = new MemberSelectionProvider();
        this.showAuthors = showAuthors;
        this.hideFilterTask = new HideFilterRunnable();
        this.reloadTask = new ReloadRunnable();
    }

    /**
     * Gives the filter fragment the ids of the members in the activity's shared members list.
     */
    public final class MemberSelectionProvider implements MemberFilter.MemberProvider {
        public MemberSelectionProvider() {
        }

        /**
         * When cloud sync is disabled the list is reset to hold only GroupMember.ME; with sync
         * enabled it is left untouched.
         */
        public final void syncMembers() {
            if (!FilteredActivity.this.getCloudPrefs().isSyncEnabled()) {
                FilteredActivity.this.members.clear();
                FilteredActivity.this.members.add(GroupMember.ME);
            }
        }

        /**
         * Resyncs first, so with sync off the result is always the single uuid of GroupMember.ME;
         * the order follows the members list.
         */
        public List<Integer> getSelectedMemberIds() {
            syncMembers();
            List<Integer> memberUuids = new ArrayList<>();
            for (GroupMember m : FilteredActivity.this.members) {
                memberUuids.add(m.getUuid());
            }
            return memberUuids;
        }
    }

    /**
     * Maps each selected adapter position to its item, so the positions must still be valid for
     * the current adapter contents. The HashSet drops duplicate equal items and does not keep
     * selection order; an empty selection gives an empty set.
     */
    public Set<T> getSelectedItems() {
        List<Integer> ids = this.selectionTracker.getSelectedPositions();
        HashSet<T> set = new HashSet<>();
        for (Integer position : ids) {
            set.add(this.adapter.getItem(position.intValue()));
        }
        return set;
    }

    public ViewType getViewType() {
        return this.viewType == null ? getDefaultViewType() : this.viewType;
    }

    public ViewType getDefaultViewType() {
        return ViewType.DETAILS;
    }

    /**
     * Reads back what savePreferences wrote. sortComparator and viewType must be non-null, because
     * they supply the defaults and are dereferenced for them.
     */
    public void restorePreferences() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        String newComparatorName = preferences.getString("prefSortComparator", this.sortComparator.key);
        // The stored key is looked up among getSortComparators; if no option has that key, the
        // current comparator stays. A match goes through setSortComparator, which needs a non-null
        // adapter.
        if (!newComparatorName.equals(this.sortComparator.key)) {
            List<SortOption<T>> mComparators = getSortComparators();
            Iterator<SortOption<T>> it = mComparators.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                SortOption<T> mSortComparator = it.next();
                if (mSortComparator.key.equals(newComparatorName)) {
                    setSortComparator(mSortComparator);
                    break;
                }
            }
        }
        this.sortOrder = preferences.getBoolean("prefSortOrder", this.sortOrder);
        // The restored direction reaches the adapter and checkbox only when an adapter exists;
        // otherwise only the field changes.
        if (this.adapter != null) {
            this.adapter.sortOrder = this.sortOrder;
            if (this.orderCheckBox != null) {
                this.orderCheckBox.setChecked(this.sortOrder);
            }
        }
        String viewTypeName = preferences.getString("prefViewMode", this.viewType.name());
        ViewType newViewType = this.viewType;
        // An unknown or corrupt stored name makes valueOf throw; the error is logged and the
        // current view type is kept. setupViewType runs only on a real change, so a stored name
        // equal to the current type does nothing.
        try {
            newViewType = ViewType.valueOf(viewTypeName);
        } catch (Exception e) {
            Log.e("FilteredActivity", e.getMessage(), e);
            Log.w("FilteredActivity", "Invalid viewType " + viewTypeName);
        }
        if (newViewType != this.viewType) {
            setupViewType(newViewType);
        }
        if (AndroidUtils.hasSidePanel()) {
            // The panel flag defaults to true, so a collapse is requested only when false was
            // stored; devices where hasSidePanel is false skip this.
            collapseFilterPanel(!preferences.getBoolean("prefFilterPanel", true));
        }
    }

    public CloudSyncManager getCloudPrefs() {
        return application.services.cloudSyncManager;
    }

    public SyncSettings getSyncSettings() {
        return application.services.syncSettings;
    }

    /**
     * Decides whether the cloud filter button is shown and whether showCloudActionsPopup offers
     * actions or an upgrade dialog.
     */
    public abstract boolean isCloudPlanAvailable();

    /**
     * Defaults to false; when true, the cloud menu items and every cloud action entry are
     * withheld.
     */
    public boolean isSynchronizing() {
        return false;
    }

    public boolean shouldShowExport() {
        return false;
    }

    /**
     * Without a valid subscription only cloud_actions is hidden and the other three items are left
     * as they are; with one, all four are hidden while a sync runs and shown otherwise. Each id
     * must exist in the given menu, since findItem returns null for a missing id.
     */
    public final void updateCloudMenuItems(Menu menu) {
        if (!getCloudPrefs().hasValidSubscription()) {
            menu.findItem(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.cloud_actions).setVisible(false);
        } else {
            boolean isSynchronizing = isSynchronizing();
            menu.findItem(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.cloud_actions).setVisible(!isSynchronizing);
            menu.findItem(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.add_to_collection).setVisible(!isSynchronizing);
            menu.findItem(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.add_tag).setVisible(!isSynchronizing);
            menu.findItem(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.delete).setVisible(!isSynchronizing);
        }
    }

    public void setFilterPanelVisible(boolean visible) {
        if (this.filterFragment != null) {
            this.filterFragment.setPanelVisible(visible);
        }
    }

    public void reloadItems() {
        setItems(getItems());
    }

    /**
     * Copies the fragment's chosen states into the adapter; a null set in the fragment means no
     * restriction and is stored as every SynchroState. Does nothing until both adapter and
     * fragment exist.
     */
    public final void applySynchroFilter() {
        if (this.adapter != null && this.filterFragment != null) {
            Set<SynchroState> filter = this.filterFragment.synchroStates;
            if (filter == null) {
                this.adapter.synchroStates = EnumSet.allOf(SynchroState.class);
            } else {
                this.adapter.synchroStates = filter;
            }
        }
    }

    // Builds a bit mask of the requested states and checks it against each checked item
    public final boolean hasItemsInStates(SynchroState... stateArray) {
        // Example: with state ids 1 and 3 the mask is 0b1010 = 10; an item whose state id is 3
        // gives 1<<3 = 8, and 10 & 8 is non-zero, so the first such item returns true. Ids must
        // stay below 32 because Java masks int shift distances to five bits. No checked items
        // gives false.
        int mask = 0;
        for (SynchroState state : stateArray) {
            mask |= 1 << state.id;
        }
        Iterator<T> it = getCheckedItems().iterator();
        while (it.hasNext()) {
            SynchroState itemState = it.next().getSynchroState();
            if ((mask & (1 << itemState.id)) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses the label by enum ordinal: 0 uses the local label, 1 the remote title, 2 and 3 share
     * the sync label, and any later ordinal throws IllegalArgumentException, so a new constant
     * needs a case here.
     */
    public final String getSynchroStateLabel(SynchroState state) {
        int stringId;
        int ordinal = state.ordinal();
        if (ordinal == 0) {
            stringId = com.ixrovel.assimil.zh_cn.en_uk.chinese.R.string.cloud_local_label;
        } else if (ordinal == 1) {
            stringId = com.ixrovel.assimil.zh_cn.en_uk.chinese.R.string.cloud_remote_title;
        } else if (ordinal == 2 || ordinal == 3) {
            stringId = com.ixrovel.assimil.zh_cn.en_uk.chinese.R.string.cloud_sync_label;
        } else {
            throw new IllegalArgumentException();
        }
        return getString(stringId);
    }

    public final void updateSubtitle() {
        if (this.infoItemsText != null) {
            this.infoItemsText.setVisibility(View.VISIBLE);
            // The authors prefix appears only when showAuthors is set and the members list is
            // non-empty and is not just the current user. Example: members [ME] gives no prefix;
            // three members give the authors label followed by ': 3  - '.
            StringBuilder builder = new StringBuilder().append(this.showAuthors && (this.members.size() != 1 || !this.members.get(0).isMe()) && this.members.size() > 0 ? getString(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.string.authors) + ": " + this.members.size() + "  - " : "");
            String filterLabel;
            if (getCloudPrefs().hasValidSubscription()) {
                // PENDING_SYNC is dropped before counting. One remaining state gives its label
                // alone, two give the cloud filter label with both names, and zero or three or
                // more give no filter text. Example: {LOCAL, PENDING_SYNC} leaves one state, so
                // only LOCAL's label plus ' - ' is shown. The adapter must be non-null here.
                Set<SynchroState> stateSet = Collections.unmodifiableSet(this.adapter.synchroStates);
                List<SynchroState> states = new ArrayList<>(stateSet);
                states.remove(SynchroState.PENDING_SYNC);
                if (states.size() == 1) {
                    filterLabel = getSynchroStateLabel(states.get(0)) + " - ";
                } else if (states.size() == 2) {
                    filterLabel = getString(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.string.filter_cloud) + ": " + getSynchroStateLabel(states.get(0)) + ", " + getSynchroStateLabel(states.get(1)) + " - ";
                } else {
                    filterLabel = "";
                }
            } else {
                filterLabel = "";
            }
            // The count is the adapter's current item count formatted into items_label, and the
            // whole string is parsed as HTML.
            String itemsLabel = builder.append(filterLabel).append(getString(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.string.items_label, Integer.toString(this.adapter.getItemCount()))).toString();
            this.infoItemsText.setText(Html.fromHtml(itemsLabel));
            // The empty-list area is refreshed here too, since the search or filter state that
            // picks it may just have changed.
            if (this.emptyListHelper != null) {
                this.emptyListHelper.setArea(getEmptyListArea());
            }
        }
        if (mainToolbar != null) {
            String subTitle = "";
            if (this.filter != null) {
                subTitle = this.filter.getTitle();
                // Slashes in the filter title become theme-colored separators. split drops
                // trailing empty parts, so 'Tags/Work' is rewritten but 'Tags/' is not; with no
                // filter the subtitle becomes an empty string.
                if (subTitle.split("/").length > 1) {
                    subTitle = subTitle.replaceAll("/", "<font color=\"" + AndroidUtils.toHexColor(ContextCompat.getColor(this, com.ixrovel.assimil.zh_cn.en_uk.chinese.R.color.mainThemeColor)) + "\"> / </font>");
                }
            }
            mainToolbar.setSubtitle(Html.fromHtml(subTitle));
        }
    }

    /**
     * Fetches each header view only while its field is still null, so repeated calls from
     * onCreate, initViews and setSortComparator look up only what is still missing.
     */
    public void findHeaderViews() {
        if (this.sortCriteriaButton == null) {
            this.sortCriteriaButton = (Button) findViewById(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.library_change_sort_criteria_header);
        }
        if (this.orderCheckBox == null) {
            this.orderCheckBox = (CheckBox) findViewById(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.library_order_icon);
        }
    }

    /**
     * The adapter's flag wins: when an adapter exists its sortOrder is copied into the field, then
     * the checkbox is set from the field.
     */
    public final void syncSortOrderCheckbox() {
        if (this.adapter != null) {
            this.sortOrder = this.adapter.sortOrder;
        }
        if (this.orderCheckBox != null) {
            this.orderCheckBox.setChecked(this.sortOrder);
        }
    }

    public void updateCloudFilter() {
        // The filter_cloud button's visibility is touched only when the app has cloud support, and
        // then it is shown exactly when a cloud plan is available.
        if (application.hasCloud()) {
            setViewVisible(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.filter_cloud, isCloudPlanAvailable());
        }
    }

    @Override
    public void setupMenu(Menu menu) {
        super.setupMenu(menu);
        MenuItem item = menu.findItem(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.menu_search);
        if (item != null) {
            item.setOnMenuItemClickListener(new SearchMenuListener(this));
            // The search item is shown only when the file utilities report search support.
            item.setVisible(AppServices.fileUtils.isSearchSupported());
        }
        MenuItem navigationItem = menu.findItem(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.open_navigation_panel);
        if (navigationItem != null) {
            navigationItem.setOnMenuItemClickListener(new NavigationListener(this));
        }
    }

    /**
     * The list is wrapped in a synchronized view backed by the caller's list, not a copy. The
     * first call creates the adapter and registers the observer; later calls reuse it and replace
     * only items and display mode. The view type and comparator are reapplied in both cases, so
     * sortComparator must be set.
     */
    public void setItems(List<T> items) {
        List<T> tlist = Collections.synchronizedList(items);
        if (this.adapter == null) {
            this.adapter = createAdapter(tlist);
            this.adapter.setViewType(this.viewType);
            this.adapter.registerAdapterDataObserver(new AdapterObserver(this));
        } else {
            this.adapter.setItems(tlist);
            this.adapter.displayMode = getDisplayMode();
        }
        this.adapter.setViewType(this.viewType);
        this.adapter.setComparator(this.sortComparator.comparator);
        DeviceUtils.useStaticToolbar();
    }

    public abstract DocumentAdapter<T, ?> createAdapter(List<T> list);

    /**
     * getDefaultComparator supplies the initial sort in onCreate; getSortComparators lists the
     * options for the header drop-down and for the key lookup in restorePreferences.
     */
    public abstract SortOption<T> getDefaultComparator();

    public abstract List<SortOption<T>> getSortComparators();

    public DocumentComparator<T> getComparator() {
        return this.sortComparator.comparator;
    }

    @Override
    public void onSidePanelClosed() {
        setFilterPanelVisible(false);
    }

    public void setViewVisible(int viewId, boolean visible) {
        // The view is searched in the bottom menu, not the activity layout, so the id must belong
        // to the bottom menu.
        View view = getBottomMenu().findViewById(viewId);
        ThemeUtils.showView(view, visible);
    }

    /**
     * The toolbar is toggled only on a real change, so repeating the current value does nothing.
     */
    public void setSearchBarVisible(boolean visible) {
        if (visible != this.searchBarVisible) {
            this.searchBarVisible = visible;
            ThemeUtils.showView(this.toolbar, visible);
        }
    }

    /**
     * The order matters: the search controller must exist before initAdapter, because the first
     * setupViewType builds the EmptyListHelper from getEmptyListArea, which reads
     * searchController.searchView. viewType must also be set beforehand, as onCreate does.
     */
    public void initViews() {
        findHeaderViews();
        this.infoItemsText = (TextView) findViewById(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.info_items_text);
        if (this.infoItemsText != null) {
            this.infoItemsText.setVisibility(View.VISIBLE);
        }
        this.panelHeader = findViewById(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.panel_header);
        this.toolbarContainer = findViewById(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.toolbar_container);
        // With a static toolbar the container's coordinator behavior is removed and the app bar
        // wrapper's scroll flags are set to enter-always.
        if (DeviceUtils.useStaticToolbar()) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) this.toolbarContainer.getLayoutParams();
            if (params != null) {
                params.setBehavior(null);
                this.toolbarContainer.setLayoutParams(params);
            }
            View toolbarActionbarWrapper = findViewById(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.toolbar_actionbar_wrapper);
            AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) toolbarActionbarWrapper.getLayoutParams();
            if (lp != null) {
                lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                toolbarActionbarWrapper.setLayoutParams(lp);
            }
        }
        this.searchController = new SearchViewController(this, new OpenCloseListener(this), new QueryTextListener(this));
        this.searchController.bindSearchView();
        initAdapter();
        setSearchBarVisible(true);
        this.filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentById(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.filters_fragment);
        if (this.filterFragment != null) {
            FilterFragment fragment = this.filterFragment;
            DataManager dataManager = getDataManager();
            fragment.host = this;
            // The fragment receives its host, its own selection helper over an empty set, the data
            // manager and the member provider before its preferences are loaded.
            fragment.selectionHelper = createSelectionHelper(new HashSet<>());
            fragment.dataManager = dataManager;
            fragment.memberProvider = this.memberSource;
            // Saved collection ids are a space-separated list of longs; tokens that fail to parse
            // are logged and skipped. Example: '3 x 7' gives {3, 7}. With no saved value the
            // fragment's collectionIds are left as they were.
            String states = (fragment.preferences = fragment.loadPreferences()).getString("Collections.States", null);
            if (states != null) {
                Set<Long> ids = new HashSet<>();
                for (String s : states.split(" ")) {
                    try {
                        ids.add(Long.parseLong(s));
                    } catch (NumberFormatException e) {
                        StringHelper.logJoined("Failed to parse ", s, "SetUtils");
                    }
                }
                fragment.collectionIds = ids;
            }
            FilterFragment current = this.filterFragment;
            // Restores the filter type from the fragment's preferences, using index 0 when nothing
            // was stored.
            current.setFilterType(current.filterTypeAt(current.preferences.getInt(current.getFilterTypeKey(), 0)));
        }
        // The toolbar and its layout listener are set up only while the field is null, so repeated
        // initViews calls do not stack listeners.
        if (this.toolbar == null) {
            this.toolbar = findViewById(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.toolbar);
            if (this.toolbar != null) {
                this.toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
            }
        }
    }

    @Override
    public int getToolbarId() {
        return com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.toolbar;
    }

    /**
     * disabled=true detaches the behavior from the layout params after showing or hiding, and
     * keeps it in footerBehavior so the coordinator no longer drives it; disabled=false reattaches
     * it and clears the field. If neither the field nor the params hold a behavior, as after a
     * static toolbar removed it, nothing happens.
     */
    public void setFooterVisible(final boolean visible, boolean disabled) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) this.toolbarContainer.getLayoutParams();
        QuickReturnFooterBehavior behavior = this.footerBehavior;
        if (behavior == null) {
            behavior = (QuickReturnFooterBehavior) params.getBehavior();
        }
        if (behavior == null) {
            return;
        }
        if (visible) {
            behavior.show(this.toolbarContainer);
        } else {
            behavior.hide(this.toolbarContainer);
        }
        params.setBehavior(disabled ? null : behavior);
        this.footerBehavior = disabled ? behavior : null;
        this.toolbarContainer.setLayoutParams(params);
    }

    @Override
    public int getMenuResource() {
        return com.ixrovel.assimil.zh_cn.en_uk.chinese.R.menu.menu_filtered;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Shared actions are tried first; only ids that onMenuAction does not handle reach the
        // view and cloud filter cases below.
        if (onMenuAction(item.getItemId())) {
            return true;
        }
        int itemId = item.getItemId();
        if (itemId == com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.view_btn) {
            DropDownMenu quickAction = new DropDownMenu(getBottomMenu().getItemView(item));
            // One drop-down entry per view type allowed by the activity type, each calling
            // setupViewType. The current type is marked selected, with index -1 when it is not in
            // the allowed list.
            List<ViewType> viewTypeList = activityType.getAllowedViewOptionTypes();
            int size = viewTypeList.size();
            ActionItem[] actionItems = new ActionItem[size];
            int index = 0;
            for (ViewType type : viewTypeList) {
                String title = getString(type.id);
                Runnable changeView = () -> setupViewType(type);
                ActionItem actionItem = new ActionItem(title, null, true, null);
                actionItem.listener = new ActionClickListener(true, quickAction, actionItem, changeView);
                actionItems[index] = actionItem;
                index++;
            }
            quickAction.prepare();
            if (size > 0) {
                quickAction.addItems(actionItems);
                quickAction.focusItem(actionItems[0]);
            }
            quickAction.setSelectedIndex(activityType.getAllowedViewOptionTypes().indexOf(this.viewType));
            quickAction.show();
            return true;
        }
        if (itemId == com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.filter_cloud) {
            View anchor = getBottomMenu().findItemView(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.filter_cloud);
            // The cloud filter popup is built once and cached; later clicks reuse it and only set
            // the current anchor view.
            if (this.cloudFilterPopup == null) {
                CloudFilterFactory factory = new CloudFilterFactory(this);
                FilterPopup<SynchroState> prepareCloudFilter = new FilterPopup<>(anchor, CloudFilters.options);
                prepareCloudFilter.factory = factory;
                prepareCloudFilter.itemIds = new Integer[]{com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.cloud_local, com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.cloud_sync, com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.cloud_remote_btn};
                this.cloudFilterPopup = prepareCloudFilter;
                CloudStateListener listener = new CloudStateListener(this);
                prepareCloudFilter.dismissListener = listener;
                // If the FilterPopup already built its inner popup, that popup gets the dismiss
                // listener too.
                BasePopup existingPopup = prepareCloudFilter.popup;
                if (existingPopup != null) {
                    existingPopup.dismissListener = listener;
                }
            }
            this.cloudFilterPopup.setAnchorView(anchor);
            FilterPopup<SynchroState> popup = this.cloudFilterPopup;
            // The inner drop-down is built on first show, with one item per cloud filter option
            // and the first item focused, which needs at least one option.
            if (popup.popup == null) {
                DropDownMenu dropDown = popup.popup = popup.createPopup();
                PopupWindow.OnDismissListener dismissListener = popup.dismissListener;
                if (dismissListener != null) {
                    dropDown.dismissListener = dismissListener;
                }
                List<CloudFilterOption> options = popup.options;
                ArrayList<ActionItem> items = new ArrayList<>(options.size());
                for (CloudFilterOption option : options) {
                    items.add(popup.createItem(option));
                }
                popup.popup.prepare();
                popup.popup.addItemList(items);
                popup.popup.focusItem(items.get(0));
            }
            popup.popup.setAnchor(popup.anchor);
            popup.popup.show();
            return true;
        }
        return false;
    }

    /**
     * Handles actions shared by the main menu and action mode; returns false for unknown ids so
     * the caller can try its own cases.
     */
    @Override
    public boolean onMenuAction(int id) {
        if (id == com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.open_navigation_panel) {
            navigationPanel.open();
            return true;
        } else if (id == com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.delete) {
            // Delete, add-to-collection and tag act on the current selection; add-to-collection
            // builds a fresh helper over a snapshot set of the selected items.
            getDeleter().perform(getSelectedItems());
            return true;
        } else if (id == com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.cloud_actions) {
            showCloudActionsPopup(getBottomMenu().findItemView(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.cloud_actions));
            return true;
        } else if (id == com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.share) {
            shareItems();
            return true;
        } else if (id == com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.add_to_collection) {
            createSelectionHelper(getSelectedItems()).showDialog();
            return true;
        } else if (id == com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.add_tag) {
            new TagPicker<>(this, getDocumentLibrary(), this.selectionActionHelper, new TagCallback(this)).show(getCheckedItems());
            return true;
        } else if (id == android.R.id.home) {
            gotoHome();
            return true;
        }
        return false;
    }

    /**
     * Lists every sort option as a drop-down entry handled by SortCriteriaListener and marks the
     * active one by its index in a second getSortComparators call, which is -1 if no option equals
     * it.
     */
    public void changeSortCriteriaClicked(View viewHeader) {
        DropDownMenu dropDown = new DropDownMenu(viewHeader);
        List<SortOption<T>> comparators = getSortComparators();
        int size = comparators.size();
        ActionItem[] actionItems = new ActionItem[size];
        int index = 0;
        for (SortOption<T> comparator : comparators) {
            ActionItem newAction = new ActionItem(getString(comparator.titleId), null, true, null);
            newAction.listener = new SortCriteriaListener(this, dropDown, newAction, comparator);
            actionItems[index] = newAction;
            index++;
        }
        dropDown.prepare();
        if (size > 0) {
            dropDown.addItems(actionItems);
            dropDown.focusItem(actionItems[0]);
        }
        dropDown.setSelectedIndex(getSortComparators().indexOf(this.sortComparator));
        dropDown.show();
    }

    /**
     * Title and icon are resolved from the drop-down's context, and the click runs the action
     * through ActionItemListener.
     */
    public final ActionItem createMenuItem(DropDownMenu anchor, int titleResource, int iconResource, Runnable action) {
        String title = anchor.context.getString(titleResource);
        Drawable icon = AppCompatResources.getDrawable(anchor.context, iconResource);
        return new ActionItem(title, icon, false, new ActionItemListener(anchor, action));
    }

    /**
     * Flips the direction on the adapter, redraws, then copies the new value into sortOrder and
     * the checkbox so savePreferences stores it. Needs a non-null adapter.
     */
    public void changeSortOrderClicked(View viewHeader) {
        DocumentAdapter<T, ?> documentAdapter = this.adapter;
        documentAdapter.sortOrder = !documentAdapter.sortOrder;
        notifyDataSetChanged();
        syncSortOrderCheckbox();
    }

    @Override
    public void savePreferences() {
        // The keys match those restorePreferences reads; apply writes in the background.
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putString("prefSortComparator", this.sortComparator.key);
        editor.putBoolean("prefSortOrder", this.sortOrder);
        editor.putString("prefViewMode", this.viewType.name());
        editor.apply();
        super.savePreferences();
    }

    /**
     * Only the field changes; the adapter and checkbox keep their values until restorePreferences
     * or syncSortOrderCheckbox updates them.
     */
    public void setCurrentSortOrder(boolean sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Selection mode is exited before the type changes and again at the end, after the data
     * refresh.
     */
    public void setupViewType(ViewType viewType) {
        if (this.adapter != null) {
            this.selectionActionHelper.exitSelectionMode();
        }
        this.viewType = viewType;
        if (this.adapter != null) {
            this.adapter.setViewType(viewType);
        }
        // The recycler, empty view and fast scroller are wired only on the first call, when
        // recyclerView is still null; the scroll listener is created once and added then.
        if (this.recyclerView == null) {
            this.recyclerView = (EmptyRecyclerView) findViewById(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.recyclerView);
            this.emptyListHelper = new EmptyListHelper(this, findViewById(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.filtered_list_container), getEmptyListArea());
            this.recyclerView.setEmptyView(this.emptyListHelper.getView());
            MnoVerticalRecyclerViewFastScroller fastScroller = (MnoVerticalRecyclerViewFastScroller) findViewById(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.fast_scroller);
            fastScroller.setRecyclerView(this.recyclerView);
            this.recyclerView.setFastScroller(fastScroller);
            // Fast scrolling is turned off when a static toolbar is used.
            this.recyclerView.setFastScrollerEnabled(!DeviceUtils.useStaticToolbar());
            fastScroller.setSectionIndicator((DocumentSectionTitleIndicator) findViewById(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.fast_scroller_section_title_indicator));
            if (fastScroller.scrollListener == null) {
                fastScroller.scrollListener = new FastScrollListener(fastScroller);
            }
            this.recyclerView.addOnScrollListener(fastScroller.scrollListener);
        }
        int columnWidth = getColumnWidth(viewType);
        // getColumnWidth returns -1 unless overridden, so by default the
        // ThumbnailGridViewBigColumnWidth dimen identifier is passed on.
        if (columnWidth <= 0) {
            columnWidth = com.ixrovel.assimil.zh_cn.en_uk.chinese.R.dimen.ThumbnailGridViewBigColumnWidth;
        }
        int ordinal = viewType.ordinal();
        // Columns by view type ordinal: 2 gives 3, 3 gives 4, 4 gives 5, and any other ordinal
        // gives 1. Example: ordinal 3 sets a vertical grid of four columns.
        int nbColumns = ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? 1 : 5 : 4 : 3;
        this.recyclerView.setGridLayoutManager(RecyclerView.VERTICAL, columnWidth, nbColumns);
        safeNotifyDataSetChanged();
        this.selectionActionHelper.exitSelectionMode();
    }

    public int getColumnWidth(ViewType viewType) {
        return -1;
    }

    public void deleteCollections(Collection<ACollection> collections) {
        AppUtils.showYesNoDialogRes(this, com.ixrovel.assimil.zh_cn.en_uk.chinese.R.string.delete_label, com.ixrovel.assimil.zh_cn.en_uk.chinese.R.string.collections_confirm_delete, new DeleteCollectionsListener(this, collections));
    }

    public void deleteCollection(ACollection collection) {
        deleteCollections(Collections.singleton(collection));
    }

    /**
     * After the handler deletes the collection, the fragment is updated only if it still has a
     * selected collection: in edit mode its edit list is refreshed, otherwise exitEditMode(false)
     * runs. filterFragment must be non-null here.
     */
    public void deleteCollection(DocumentCollection collection) {
        getDocumentHandler().deleteCollection(collection);
        FilterFragment<T, FC> filterFragment = this.filterFragment;
        if (!filterFragment.hasSelectedCollection()) {
            return;
        }
        if (filterFragment.editMode) {
            filterFragment.refreshEditList();
        } else {
            filterFragment.exitEditMode(false);
        }
    }

    public void deleteDocument(T document) {
        getDeleter().perform(Collections.singleton(document));
    }

    public void editCollection(ACollection collection) {
        CollectionEditor.openEditor(this, getDocumentHandler(), collection.model, null, this.filterFragment, this.filterFragment);
    }

    /**
     * The same set instance goes to the helper and to the CollectionChangeListener, so the
     * listener adds exactly the items the helper was built with.
     */
    @NonNull
    public SelectionHelper<T> createSelectionHelper(Set<T> selected) {
        return new SelectionHelper<>(this, getDocumentHandler(), selected, this.filterFragment, new CollectionChangeListener(selected));
    }

    /**
     * Builds a new adapter over the library items; setupViewType then attaches it to the recycler,
     * redraws and exits any selection mode.
     */
    public void initAdapter() {
        this.adapter = createAdapter(getItems());
        this.adapter.setViewType(this.viewType);
        this.adapter.registerAdapterDataObserver(new AdapterObserver(this));
        setupViewType(this.viewType);
    }

    /**
     * The subclass's document library must be a BaseDocumentLibrary, or the cast throws
     * ClassCastException.
     */
    public List<T> getItems() {
        return ((BaseDocumentLibrary) getDocumentLibrary()).getAll();
    }

    public abstract DocumentLibrary<T> getDocumentLibrary();

    public abstract DocumentHandler<T> getDocumentHandler();

    /**
     * An open search view comes first, then an active filter, then the subclass default, which is
     * also FILTER_EMPTY_RESULT unless overridden.
     */
    public final EmptyListArea getEmptyListArea() {
        SearchView searchView = this.searchController.searchView;
        if (searchView != null && searchView.isSearchOpen()) {
            return EmptyListArea.FILTERED_ACTIVITY_VIEW;
        }
        if (this.filter != null) {
            return EmptyListArea.FILTER_EMPTY_RESULT;
        }
        return getDefaultEmptyArea();
    }

    public EmptyListArea getDefaultEmptyArea() {
        return EmptyListArea.FILTER_EMPTY_RESULT;
    }

    /**
     * Does nothing before the recycler exists; sets the adapter when the recycler holds a
     * different one, then notifies.
     */
    public void safeNotifyDataSetChanged() {
        if (this.recyclerView != null) {
            if (this.recyclerView.getAdapter() != this.adapter) {
                this.recyclerView.setAdapter(this.adapter);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        StringHelper.newBuilder("notifyDataSetChanged, m_adapter: ").append(this.adapter).toString();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshDisplay() {
        // Reloads from the library, then reapplies the view type, which reattaches the adapter,
        // notifies and leaves selection mode.
        reloadItems();
        setupViewType(this.viewType);
    }

    @Override
    public final void refreshFragment() {
        setFilterPanelVisible(true);
    }

    public void refreshUIAndExitSelectionMode() {
        this.selectionActionHelper.exitSelectionMode();
        refreshDisplay();
    }

    /**
     * Reapplies the fragment's state filter before switching origin.
     */
    public void showAllItems(Origin origin) {
        applySynchroFilter();
        showOrigin(origin);
    }

    public void showUnsynchronizedItems(Origin origin) {
        // Restricts the list to LOCAL items only and reapplies the adapter's current comparator
        // before switching origin.
        this.adapter.synchroStates = EnumSet.of(SynchroState.LOCAL);
        this.adapter.setComparator(this.adapter.currentComparator);
        showOrigin(origin);
    }

    /**
     * The filter type is reset to NONE, the activity filter cleared, the adapter filter reset, the
     * items reloaded and redrawn, and the subtitle rebuilt last, so it reads the null filter and
     * shows no filter title.
     */
    public final void showOrigin(Origin origin) {
        onFilterTypeChanged(FilterFragment.FilterType.NONE, origin);
        this.filter = null;
        this.adapter.resetFilter(true);
        refreshDisplay();
        notifyDataSetChanged();
        updateSubtitle();
    }

    /**
     * The items are reloaded first, then the filter is stored and wrapped with its function into
     * an ItemQuery on the adapter, and setupViewType redraws and leaves selection mode.
     */
    public <U extends ItemFilter> void showFilteredItems(U filter, FilterFunction<T, U> filterFunction) {
        applySynchroFilter();
        refreshDisplay();
        this.filter = filter;
        this.adapter.setQuery(new ItemQuery<>(filterFunction, filter), true);
        setupViewType(this.viewType);
    }

    public void onFilterEditModeChange(boolean inEditMode) {
        // The filter container is resized only on side-panel devices with a container, and only
        // when its width actually differs, to avoid a needless layout pass.
        int width = inEditMode ? this.sidepanelEditWidth : this.sidepanelWidth;
        if (AndroidUtils.hasSidePanel() && this.filterContainer != null) {
            ViewGroup.LayoutParams p = this.filterContainer.getLayoutParams();
            if (p.width != width) {
                p.width = width;
                this.filterContainer.setLayoutParams(p);
            }
        }
    }

    /**
     * Empty hook for subclasses; showOrigin calls it with FilterType.NONE.
     */
    public void onFilterTypeChanged(FilterFragment.FilterType filterType, Origin origin) {
    }

    /**
     * A null anchor does nothing. Without a cloud plan an upgrade dialog is shown instead, with
     * the same listener on both buttons.
     */
    public void showCloudActionsPopup(View anchor) {
        if (anchor == null) {
            return;
        }
        if (!isCloudPlanAvailable()) {
            AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(this);
            UpgradeClickListener listener = new UpgradeClickListener(this);
            builder.setTitle(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.string.cloud_plan_feature_full_sync);
            builder.setMessage(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.string.cloud_plan_feature_upgrade_required);
            builder.setPositiveButton(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.string.cloud_upgrade, listener);
            builder.setNegativeButton(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.string.cancel_label, listener);
            AppUtils.showBuilderDialog(this, builder);
            return;
        }
        DropDownMenu dropdown = new DropDownMenu(anchor);
        final CloudManager<T> manager = getCloudManager();
        ActionItem syncAction = createMenuItem(dropdown, com.ixrovel.assimil.zh_cn.en_uk.chinese.R.string.cloud_synchronize, com.ixrovel.assimil.zh_cn.en_uk.chinese.R.drawable.toolbar_cloud_sync, new SyncListener(manager));
        ActionItem deleteAction = createMenuItem(dropdown, com.ixrovel.assimil.zh_cn.en_uk.chinese.R.string.cloud_delete, com.ixrovel.assimil.zh_cn.en_uk.chinese.R.drawable.toolbar_cloud_delete, manager::delete);
        ActionItem archiveAction = createMenuItem(dropdown, com.ixrovel.assimil.zh_cn.en_uk.chinese.R.string.cloud_archive, com.ixrovel.assimil.zh_cn.en_uk.chinese.R.drawable.toolbar_cloud_archive, new ArchiveListener(manager));
        // Entries depend on the checked items' states, and none are added during a sync. Example:
        // if every checked item is REMOTE, sync and delete are offered but archive is not. With no
        // checked items the drop-down is shown with no entries.
        boolean synchronizing = isSynchronizing();
        boolean can_sync = !synchronizing && hasItemsInStates(SynchroState.LOCAL, SynchroState.REMOTE);
        boolean can_delete = !synchronizing && hasItemsInStates(SynchroState.SYNC, SynchroState.PENDING_SYNC, SynchroState.REMOTE);
        boolean can_archive = !synchronizing && hasItemsInStates(SynchroState.LOCAL, SynchroState.SYNC);
        if (can_sync) {
            dropdown.items.add(syncAction);
        }
        if (can_delete) {
            dropdown.items.add(deleteAction);
        }
        if (can_archive) {
            dropdown.items.add(archiveAction);
        }
        dropdown.prepare();
        dropdown.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 with OK opens the bookstore. Request code 4000 with OK reads speech
        // recognition results from the RESULTS extra and submits the first entry, if non-empty, as
        // the search query. Other results go to the superclass.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            gotoBookstore();
        } else if (requestCode == 4000 && resultCode == RESULT_OK) {
            List<String> results = data.getStringArrayListExtra("android.speech.extra.RESULTS");
            if (results != null && results.size() > 0) {
                String spokenText = results.get(0);
                if (!TextUtils.isEmpty(spokenText)) {
                    SearchView searchView = this.searchController.searchView;
                    if (searchView != null) {
                        searchView.setQuery(spokenText, true);
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * After loading, the items are reloaded, the filter panel is shown, the view type is reapplied
     * and the cloud filter button is recomputed.
     */
    @Override
    public void onLoadingDataFinished() {
        Log.i("FilteredActivity", "onLoadingDataFinished");
        reloadItems();
        refreshFragment();
        setupViewType(this.viewType);
        updateCloudFilter();
    }

    /**
     * The library entry is updated before the fragment and list are refreshed; the cast requires a
     * BaseDocumentLibrary.
     */
    @Override
    public void onMetadataChanged(T document) {
        ((BaseDocumentLibrary) getDocumentLibrary()).update(document);
        refreshFragment();
        notifyDataSetChanged();
    }

    /**
     * Consulted when adding items to a collection, where items returning false are skipped; true
     * for every item by default.
     */
    public boolean isItemSelectable(T item) {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back leaves selection mode first and leaves the activity only when no selection is
        // active.
        if (this.selectionActionHelper.isInSelectionMode()) {
            this.selectionActionHelper.exitSelectionMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the menu-item margins on an open search view after a configuration change.
        super.onConfigurationChanged(newConfig);
        SearchViewController searchViewController = this.searchController;
        if (searchViewController != null) {
            SearchView searchView = searchViewController.searchView;
            if (searchView != null && searchView.isSearchOpen()) {
                searchView.setVersionMargins(SearchView.VERSION_MARGINS_MENU_ITEM);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewType and sortComparator must be set before initViews, because initAdapter runs
        // setupViewType, which dereferences viewType, and setItems and restorePreferences read
        // sortComparator.
        this.viewType = getDefaultViewType();
        this.infoItemsText = (TextView) findViewById(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.id.info_items_text);
        this.sortComparator = getDefaultComparator();
        findHeaderViews();
        if (this.sortCriteriaButton != null) {
            this.sortCriteriaButton.setText(getString(this.sortComparator.titleId));
        }
        onFilterEditModeChange(false);
        initViews();
        // Restores selection from the bundle written by onSaveInstanceState: saved positions are
        // marked selected and holders refreshed, then the selectable flag is restored.
        if (this.selectionTracker != null) {
            if (savedInstanceState != null) {
                Bundle bundle = savedInstanceState.getBundle("FilteredActivity");
                if (bundle != null) {
                    SelectionTracker tracker = this.selectionTracker;
                    List<Integer> positions = bundle.getIntegerArrayList("position");
                    if (positions != null) {
                        tracker.selections.clear();
                        for (int i = 0; i < positions.size(); i++) {
                            int position = positions.get(i);
                            tracker.selections.put(position, true);
                        }
                        tracker.refreshAllHolders();
                    }
                    tracker.selectable = bundle.getBoolean("state");
                }
            }
            // If selection mode was active, action mode restarts with clearOnPrepare off so
            // onCreateActionMode keeps the restored selections.
            if (this.selectionTracker.selectable && this.actionModeCallback != null) {
                SelectionModeCallback callback = this.actionModeCallback;
                callback.clearOnPrepare = false;
                startSupportActionMode(callback);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the filter fragment's edit mode first and consumes the key; filterFragment
        // must be non-null on this path. The search key is always consumed and opens search only
        // when the end drawer is open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FilterFragment<T, FC> filterFragment = this.filterFragment;
            if (filterFragment.editMode) {
                filterFragment.exitEditMode(true);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            DrawerLayout drawer = this.drawerLayout;
            boolean menuOpened = drawer != null && drawer.isDrawerOpen(Gravity.END);
            if (menuOpened) {
                this.searchController.setSearchOpen(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The loader's current task is cancelled and the loader stopped while holding the loader's
        // monitor, before the superclass pauses.
        BackgroundLoader backgroundLoader = this.loader;
        if (backgroundLoader != null) {
            synchronized (backgroundLoader) {
                LoaderTask task = backgroundLoader.currentTask;
                if (task != null) {
                    task.cancel();
                }
                backgroundLoader.stop();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // StartupTask is deferred until the application has finished initializing.
        runAfterApplicationInitialized(new StartupTask(getBookariApplication()));
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        // Positions go under 'position' and the selectable flag under 'state', inside a bundle
        // keyed 'FilteredActivity', matching what onCreate reads. The cast needs
        // getSelectedPositions to return an ArrayList at runtime.
        SelectionTracker tracker = this.selectionTracker;
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("position", (ArrayList) tracker.getSelectedPositions());
        bundle.putBoolean("state", tracker.selectable);
        out.putBundle("FilteredActivity", bundle);
        super.onSaveInstanceState(out);
    }

    public FilterFragment<T, FC> getFilterFragment() {
        return this.filterFragment;
    }

    public void onUserCollectionChanged() {
        updateSubtitle();
    }

    /**
     * Returns the same set as getSelectedItems; cloud actions and tagging read the selection
     * through this method.
     */
    public Set<T> getCheckedItems() {
        return getSelectedItems();
    }

    /**
     * An empty saved query does nothing. Otherwise the subclass search filter is set on the
     * adapter, restoringSearch is raised, and the list and subtitle are refreshed.
     */
    public void exitSearchAndRestoreIfNeeded() {
        String query = this.searchQuery;
        if (TextChecks.isEmpty(query)) {
            return;
        }
        this.adapter.setQuery(createSearchQuery(query), true);
        this.restoringSearch = true;
        this.searchQuery = query;
        notifyDataSetChanged();
        updateSubtitle();
    }

    public abstract SearchFilter<T> createSearchQuery(String query);

    public abstract CloudManager<T> getCloudManager();

    /**
     * Runs deletion for the delete menu action and for deleteDocument.
     */
    @NonNull
    public abstract DocumentAction<T> getDeleter();

    public abstract void shareItems();

    /**
     * Runnable held in hideFilterTask that closes the filter panel.
     */
    public class HideFilterRunnable implements Runnable {
        public HideFilterRunnable() {
        }

        @Override
        public void run() {
            FilteredActivity.this.setFilterPanelVisible(false);
        }
    }

    /**
     * Calls setItems(getItems()) directly, so an overridden reloadItems is not used by this task.
     */
    public class ReloadRunnable implements Runnable {
        public ReloadRunnable() {
        }

        @Override
        public void run() {
            FilteredActivity.this.setItems(FilteredActivity.this.getItems());
        }
    }

    /**
     * Needs a non-null adapter. Updates the header label, the adapter's comparator and the
     * display; setupViewType at the end also leaves selection mode. The choice is persisted only
     * by savePreferences.
     */
    public void setSortComparator(SortOption<T> sortComparator) {
        this.sortComparator = sortComparator;
        findHeaderViews();
        if (this.sortCriteriaButton != null) {
            this.sortCriteriaButton.setText(getString(sortComparator.titleId));
        }
        this.adapter.setComparator(this.sortComparator.comparator);
        notifyDataSetChanged();
        setupViewType(this.viewType);
    }

    /**
     * Reacts to the collections dialog for one fixed set of items; every callback ends selection
     * mode.
     */
    public class CollectionChangeListener implements CollectionsDialog.Listener {
        public final Set<T> selectedItems;

        public CollectionChangeListener(Set<T> items) {
            this.selectedItems = items;
        }

        @Override
        public void onCollectionSelected(DocumentCollection collection) {
            // The collection is added to the fragment, then each selectable item is added through
            // the handler, selection mode ends, and the fragment is told this single collection
            // changed.
            FilteredActivity.this.filterFragment.addCollection(collection);
            DocumentHandler<T> helper = FilteredActivity.this.getDocumentHandler();
            for (T item : this.selectedItems) {
                if (FilteredActivity.this.isItemSelectable(item)) {
                    helper.addToCollection(collection, item);
                }
            }
            FilteredActivity.this.selectionActionHelper.exitSelectionMode();
            FilterFragment<T, FC> fragment = FilteredActivity.this.filterFragment;
            if (fragment != null) {
                fragment.onCollectionsChanged(Collections.singletonList(collection));
            }
        }

        @Override
        public void onCollectionsUpdated(List<DocumentCollection> addedCollections, List<DocumentCollection> removedCollections) {
            // Added and removed collections are merged into one list so the fragment gets a single
            // change notification.
            List<DocumentCollection> collections = new ArrayList<>(addedCollections);
            collections.addAll(removedCollections);
            FilteredActivity.this.selectionActionHelper.exitSelectionMode();
            FilterFragment<T, FC> fragment = FilteredActivity.this.filterFragment;
            if (fragment != null) {
                fragment.onCollectionsChanged(collections);
            }
        }

        @Override
        public void onCancelled() {
            FilteredActivity.this.selectionActionHelper.exitSelectionMode();
        }
    }
}
