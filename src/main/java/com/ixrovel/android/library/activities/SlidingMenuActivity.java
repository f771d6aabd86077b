/*
 * Builds a library screen that subclasses fill in through layout, menu, document type and refresh
 * hooks. onCreate initialises the engine if needed and inflates the layout. It then wires the
 * toolbar, tabs that switch between the top screens, a drawer holding the filter panel, the bottom
 * menu, and a cloud account listener that calls onActivateCloudAccount or onDisableCloudAccount on
 * the UI thread. Receivers added through register, and the account listener, are released in
 * onDestroy. The filter panel state is saved on each pause and restorePreferences runs after a
 * fresh creation. The loader starts on resume and backs refreshSyncStatus, which refreshes the
 * book store states and then calls notifyDataSetChanged.
 */
package com.ixrovel.android.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.cloud.sync.CloudListener;
import app.core.android.util.ReceiverRegistration;
import app.core.ui.utils.AndroidUtils;
import app.reader.common.library.data.DataManager;
import app.reader.common.library.tasks.BackgroundLoader;
import app.reader.common.library.tasks.LoaderTask;
import app.reader.ui.library.sync.imports.ImportListener;

import com.google.android.material.tabs.TabLayout;
import com.hw.cookie.document.model.DocumentType;
import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.cloud.services.SyncServiceType;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.view.BottomMenu;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A top library screen with a filter panel, toolbar, bottom menu and cloud sync. */
public abstract class SlidingMenuActivity extends MnoActivity implements ImportListener {
    /**
     * Set once by the subclass constructor; it fixes which kind of screen this is.
     */
    public final MnoActivityType activityType;
    public AppComponents application;
    public Toolbar mainToolbar;
    public DrawerLayout drawerLayout;
    public DrawerPanel navigationPanel;
    public View filterContainer;
    /**
     * The side panel widths in pixels, read from dimension resources in onCreate.
     */
    public int sidepanelWidth;
    public int sidepanelEditWidth;
    /**
     * Runs LoaderTasks such as the one in refreshSyncStatus; onResume starts it.
     */
    public final BackgroundLoader loader = new BackgroundLoader();
    public final CloudHelper cloudHelper = new CloudHelper(this);
    /**
     * The current support action mode, or null when none is shown; the start and finish callbacks
     * keep it up to date.
     */
    public ActionMode supportActionMode;
    /**
     * True while the filter drawer is locked closed; savePreferences stores its inverse.
     */
    public boolean filterPanelCollapsed;
    private BottomMenu bottomMenu;
    /**
     * Receivers registered through register, all unregistered together in onDestroy.
     */
    private final List<ReceiverRegistration> registrations = new ArrayList<>();
    /**
     * Kept so that onDestroy can remove the same listener instance it added to the cloud sync
     * manager.
     */
    private CloudListener accountListener;

    /**
     * Pairs the drawer with the view it opens and closes, which onCreate sets to the filter
     * container.
     */
    public static class DrawerPanel {
        public final DrawerLayout drawer;
        public final View panel;

        public DrawerPanel(DrawerLayout drawer, View panel) {
            this.drawer = drawer;
            this.panel = panel;
        }

        public void open() {
            drawer.openDrawer(panel);
        }

        public void close() {
            drawer.closeDrawer(panel);
        }
    }

    /**
     * Shows the login by opening the preferences screen by class name.
     */
    public static class CloudHelper {
        public final SlidingMenuActivity activity;

        public CloudHelper(SlidingMenuActivity activity) {
            this.activity = activity;
        }

        public void showLogin() {
            activity.startActivity(new Intent().setClassName(activity, "com.ixrovel.android.prefs.activities.EditPreferences"));
        }
    }

    /**
     * Each concrete screen passes its kind here.
     */
    protected SlidingMenuActivity(MnoActivityType activityType) {
        this.activityType = activityType;
    }

    public abstract int getLayoutResId();

    public abstract int getTitleResId();

    public abstract int getToolbarId();

    public abstract int getMenuResource();

    public abstract int getBottomMenuResId();

    public abstract DocumentType getDocumentType();

    public abstract void refreshItem(int id);

    public abstract void refreshDisplay();

    public abstract void notifyDataSetChanged();

    public abstract void refreshFragment();

    public abstract void onLoadingDataFinished();

    public abstract void onSidePanelClosed();

    public abstract boolean onMenuItemSelected(MenuItem item);

    public abstract boolean onMenuAction(int id);

    public abstract void onActivateCloudAccount();

    public abstract void onDisableCloudAccount();

    public abstract void restorePreferences();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookariApplication app = getBookariApplication();
        // The library must be initialised before AppComponents and the store-backed views below
        // are built.
        if (!app.library.initialized) {
            app.initEngine(this, startupManager);
        }
        application = AppComponents.of(app);
        // The content must be set first, because every findViewById below, including those in
        // initTabs, reads from this layout.
        setContentView(getLayoutResId());
        mainToolbar = findViewById(getToolbarId());
        setSupportActionBar(mainToolbar);
        setTitle(getTitleResId());
        initTabs();
        drawerLayout = findViewById(R.id.drawer_layout);
        filterContainer = findViewById(R.id.filter_container);
        navigationPanel = new DrawerPanel(drawerLayout, filterContainer);
        // Opening the drawer refreshes its fragment, and closing it lets the subclass react.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                refreshFragment();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                onSidePanelClosed();
            }
        });
        sidepanelWidth = getResources().getDimensionPixelSize(R.dimen.sidepanel_width);
        sidepanelEditWidth = getResources().getDimensionPixelSize(R.dimen.sidepanel_edit_width);
        bottomMenu = findViewById(R.id.bottom_menu);
        bottomMenu.setOnItemSelectedListener(this::onMenuItemSelected);
        // The listener is set before the bottom menu is filled from the subclass resource, so
        // every item selection goes to onMenuItemSelected.
        getMenuInflater().inflate(getBottomMenuRes(), bottomMenu);
        // The account switch is posted with runOnUiThread, so subclass hooks that touch views run
        // on the main thread whatever thread the cloud callback arrives on.
        accountListener = subscription -> runOnUiThread(() -> {
            if (subscription.isValid()) {
                onActivateCloudAccount();
            } else {
                onDisableCloudAccount();
            }
        });
        // Added here and removed in onDestroy, so the manager does not keep calling a destroyed
        // screen.
        application.services.cloudSyncManager.listeners.add(accountListener);
        BookariApplication.trackEvent("Screen", "Open", getActivityName());
    }

    private void initTabs() {
        TabLayout tabs = findViewById(R.id.tabs);
        // This screen's tab is the index of its class name in TAB_SCREENS; for example,
        // LibraryActivity sits at index 1, so tab 1 is selected.
        int current = Arrays.asList(TabbedActivity.TAB_SCREENS).indexOf(getClass().getName());
        tabs.selectTab(tabs.getTabAt(current));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Choosing another tab starts that screen by class name, while the current tab
                // starts nothing.
                if (tab.getPosition() != current) {
                    startActivity(new Intent().setClassName(SlidingMenuActivity.this, TabbedActivity.TAB_SCREENS[tab.getPosition()]));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Leaving a tab closes the filter drawer.
                navigationPanel.close();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab again refreshes the display.
                refreshDisplay();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The subclass menu is inflated first, then the shared tabbed toolbar items, and setupMenu
        // adjusts the result.
        getMenuInflater().inflate(getMenuResource(), menu);
        getMenuInflater().inflate(R.menu.toolbar_tabbed, menu);
        setupMenu(menu);
        return true;
    }

    public void setupMenu(Menu menu) {
        MenuItem navigation = menu.findItem(R.id.open_navigation_panel);
        if (navigation != null) {
            // The item that opens the panel is hidden when the layout already shows a side panel.
            navigation.setVisible(!AndroidUtils.hasSidePanel());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent().setClassName(this, "com.ixrovel.android.prefs.activities.EditPreferences"));
            return true;
        }
        // Settings is handled here; any other item goes to the subclass first, and reaches the
        // superclass only when the subclass returns false.
        return onMenuItemSelected(item) || super.onOptionsItemSelected(item);
    }

    public BottomMenu getBottomMenu() {
        return bottomMenu;
    }

    public int getBottomMenuRes() {
        return getBottomMenuResId();
    }

    public void gotoHome() {
        // TAB_SCREENS[0] is the home screen. CLEAR_TOP brings back an existing home instance in
        // the task and closes the screens above it, and this screen finishes as well.
        startActivity(new Intent().setClassName(this, TabbedActivity.TAB_SCREENS[0]).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public void gotoBookstore() {
        getBookariApplication().openStore();
    }

    public DataManager getDataManager() {
        // Builds a new DataManager over the library's database on each call.
        return new DataManager(getBookariApplication().library.dataStore.database);
    }

    public int getDisplayMode() {
        // Read from the library preferences, or 0 when unset.
        return getBookariApplication().library.preferences.getInt("displayMode", 0);
    }

    public void collapseFilterPanel(boolean collapse) {
        filterPanelCollapsed = collapse;
        // Collapsing locks the filter drawer closed and expanding locks it open, so the user
        // cannot swipe it either way.
        drawerLayout.setDrawerLockMode(collapse ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_LOCKED_OPEN, filterContainer);
    }

    public void register(ReceiverRegistration registration) {
        // Registered at once and kept for onDestroy.
        registration.register();
        registrations.add(registration);
    }

    public void synchronize() {
        if (application.services.cloudSyncManager.isSyncEnabled()) {
            // Annotation screens sync the annotations service and every other document type syncs
            // the cloud service; nothing starts while sync is disabled.
            SyncServiceType service = getDocumentType() == DocumentType.ANNOTATION ? SyncServiceType.BOOKARI_ANNOTATIONS : SyncServiceType.BOOKARI_CLOUD;
            BackgroundSyncService.startSync(this, false, Collections.singleton(service), true);
        }
    }

    public void refreshSyncStatus() {
        loader.load(new LoaderTask() {
            @Override
            public void load() {
                AppComponents.stores.bookStore.refreshStates();
            }

            @Override
            public void show() {
                notifyDataSetChanged();
            }
        });
    }

    public void applyFilter(String filter, Runnable then) {
        // The filter is only tracked here; the given task runs once the application is
        // initialised.
        BookariApplication.trackEvent("Filter", "Category", filter);
        runAfterApplicationInitialized(then);
    }

    public boolean isMultiSelect() {
        return true;
    }

    public void savePreferences() {
        // Stores whether the panel is shown, not whether it is collapsed, so collapsed true saves
        // false.
        getPreferences(MODE_PRIVATE).edit().putBoolean("prefFilterPanel", !filterPanelCollapsed).apply();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Preferences are applied only on a fresh start, not when the screen is recreated with
        // saved state.
        if (savedInstanceState == null) {
            restorePreferences();
        }
    }

    @Override
    public void onSupportActionModeStarted(@NonNull ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        supportActionMode = mode;
    }

    @Override
    public void onSupportActionModeFinished(@NonNull ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        supportActionMode = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        loader.start();
    }

    @Override
    public void onPause() {
        // Saved before super.onPause on every pause, not only when finishing.
        savePreferences();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters everything added through register, then removes the account listener before
        // the superclass tears down.
        for (ReceiverRegistration registration : registrations) {
            registration.unregister();
        }
        registrations.clear();
        application.services.cloudSyncManager.listeners.remove(accountListener);
        super.onDestroy();
    }
}
