/*
 * Gives the top screens a shared base. onCreate builds the library context and cloud controller,
 * sets the subclass layout and title, and selects the subclass's initial tab. Tab changes open the
 * matching TAB_SCREENS entry by class name. onResume selects that tab again, since choosing
 * another tab leaves it selected on return, loads data through the DataLoader once the application
 * is initialised and resumes the cloud controller. Reselecting the tab or finishing a load calls
 * refreshDisplay, which subclasses implement.
 */
package com.ixrovel.android.library.activities;

import app.engine.core.model.callback.ActionCallback;
import app.reader.ui.library.data.DataLoader;
import app.reader.ui.library.data.LibraryContext;
import app.reader.ui.util.CloudController;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleObserver;

import com.google.android.material.tabs.TabLayout;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** A top screen: its toolbar, and tabs to the other top screens and the settings. */
public abstract class TabbedActivity extends MnoActivity {
    /**
     * Class names of the top screens in tab order. A tab's position indexes this array, so the
     * order must match the tabs in the layouts.
     */
    public static final String[] TAB_SCREENS = {
            "com.ixrovel.android.home.HomeActivity",
            "com.ixrovel.android.library.activities.LibraryActivity",
            "com.ixrovel.android.opds.activities.OpdsHomeActivity"};

    public final MnoActivityType activityType;
    public LibraryContext libraryContext;
    public CloudController cloudController;
    /**
     * Bound to this screen; onResume runs its load once the application is initialised.
     */
    public final DataLoader dataLoader = new DataLoader(this);

    protected TabbedActivity(MnoActivityType activityType) {
        this.activityType = activityType;
    }

    public abstract String getScreenName();

    public abstract int getTitleResId();

    public abstract int getLayoutId();

    public abstract int getInitialTab();

    public abstract DocumentType getDocumentType();

    public abstract ActionCallback<BookInfos> getBookCallback();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        libraryContext = new LibraryContext(getBookariApplication());
        cloudController = new CloudController(this);
        setContentView(getLayoutId());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getTitleResId());
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.selectTab(tabs.getTabAt(getInitialTab()));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting this screen's own tab starts nothing; any other position opens the
                // screen at that index, so position 2 opens OpdsHomeActivity.
                if (tab.getPosition() != getInitialTab()) {
                    startActivity(new Intent().setClassName(TabbedActivity.this, TAB_SCREENS[tab.getPosition()]));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reselect is passed on as a user selection of the section named after this
                // screen's document type.
                onOpdsSectionSelected(getDocumentType().name(), true);
            }
        });
        BookariApplication.trackEvent("Screen", "Open", getScreenName());
    }

    @Override
    public void onResume() {
        super.onResume();
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.selectTab(tabs.getTabAt(getInitialTab()));
        runAfterApplicationInitialized(dataLoader::load);
        cloudController.resume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_tabbed, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            // Settings opens the preferences screen by class name; other items go to the
            // superclass.
            startActivity(new Intent().setClassName(this, "com.ixrovel.android.prefs.activities.EditPreferences"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void addLifecycleObserver(LifecycleObserver observer) {
        getLifecycle().addObserver(observer);
    }

    public void onOpdsSectionSelected(String section, boolean userSelected) {
        refreshDisplay();
    }

    public void refreshTab(String section, Runnable task) {
        // The task runs only when the section equals this screen's document type name, and then
        // only once the application is initialised.
        if (getDocumentType().name().equals(section)) {
            runAfterApplicationInitialized(task);
        }
    }

    public void onLoadingDataFinished() {
        refreshDisplay();
    }

    public abstract void refreshDisplay();

    public abstract void reloadFeed();
}
