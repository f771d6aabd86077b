/*
 * Wraps a SearchView found in an activity so that its container is shown and hidden along with the
 * search, and so that the keyboard is dismissed once a query is submitted. The constructor takes
 * the caller's listeners, bindSearchView looks up and styles the view and installs wrapping
 * listeners that call the caller's own first, and setSearchOpen then opens or closes it.
 * bindSearchView has to run before setSearchOpen, because only it assigns searchView and
 * searchContainer.
 */
package app.ui.search;

import app.util.common.DeviceUtils;
import app.core.ui.utils.ThemeUtils;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.common.base.Preconditions;
import com.lapism.searchview.SearchView;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public class SearchViewController {
    public final Activity activity;
    public final SearchView.OnOpenCloseListener openCloseListener;
    public final SearchView.OnQueryTextListener queryTextListener;
    public SearchView searchView;
    public ViewGroup searchContainer;

    /**
     * Passes each event to the wrapped listener, then shows the container on open or hides it on
     * close, and always returns true whatever the delegate returns.
     */
    public static class SearchOpenCloseListener implements SearchView.OnOpenCloseListener {
        public final ViewGroup container;
        public final SearchView.OnOpenCloseListener listener;

        public SearchOpenCloseListener(ViewGroup viewGroup, SearchView.OnOpenCloseListener delegate) {
            this.container = viewGroup;
            this.listener = delegate;
        }

        @Override
        public boolean onOpen() {
            this.listener.onOpen();
            ThemeUtils.setVisible(this.container);
            return true;
        }

        @Override
        public boolean onClose() {
            this.listener.onClose();
            ThemeUtils.setGone(this.container);
            return true;
        }
    }

    /**
     * Forwards query events to the wrapped listener and always reports them as handled. A submit
     * also hides the keyboard.
     */
    public static class SearchQueryListener implements SearchView.OnQueryTextListener {
        public final SearchView.OnQueryTextListener queryListener;
        public final SearchView searchView;

        public SearchQueryListener(SearchView view, SearchView.OnQueryTextListener listener) {
            this.searchView = view;
            this.queryListener = listener;
        }

        @Override
        public boolean onQueryTextChange(String str) {
            this.queryListener.onQueryTextChange(str);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String str) {
            this.queryListener.onQueryTextSubmit(str);
            this.searchView.hideKeyboard();
            return true;
        }
    }

    public SearchViewController(Activity activity, SearchView.OnOpenCloseListener listener, SearchView.OnQueryTextListener queryListener) {
        // Each null argument fails at once with a NullPointerException carrying the given message.
        this.activity = Preconditions.checkNotNull(activity, "activity must not be null");
        this.openCloseListener = Preconditions.checkNotNull(listener, "openCloseListener must not be null");
        this.queryTextListener = Preconditions.checkNotNull(queryListener, "queryTextListener must not be null");
    }

    public void bindSearchView() {
        this.searchView = this.activity.findViewById(R.id.search_text);
        // If the activity has no view with this id, nothing is bound and both fields stay null.
        if (this.searchView != null) {
            this.searchContainer = (ViewGroup) this.searchView.getParent();
            this.searchView.setShouldClearOnClose(false);
            this.searchView.setShadowColor(ContextCompat.getColor(this.activity, R.color.mno_search_shadow_layout));
            this.searchView.setElevation(0.0f);
            // With animations turned off, the search view's animation duration is set to zero.
            if (DeviceUtils.animationsDisabled()) {
                this.searchView.setAnimationDuration(0);
            }
            this.searchView.setTheme(DeviceUtils.isDarkTheme() ? SearchView.THEME_DARK : SearchView.THEME_LIGHT, true);
            this.searchView.setOnOpenCloseListener(new SearchOpenCloseListener(this.searchContainer, this.openCloseListener));
            this.searchView.setOnQueryTextListener(new SearchQueryListener(this.searchView, this.queryTextListener));
        }
    }

    public void setSearchOpen(boolean visible) {
        ThemeUtils.setVisibility(this.searchView, visible);
        ThemeUtils.setVisibility(this.searchContainer, visible);
        if (visible) {
            // Opening clears the query without submitting it, so the query listener gets no submit
            // call.
            this.searchView.setQuery("", false);
            this.searchView.open(!DeviceUtils.animationsDisabled());
            this.searchView.setVersionMargins(SearchView.VERSION_MARGINS_MENU_ITEM);
            return;
        }
        SearchView currentView = this.searchView;
        // The view is closed only when it is open, using an animation unless animations are turned
        // off.
        if (currentView.isSearchOpen()) {
            currentView.close(!DeviceUtils.animationsDisabled());
        }
    }
}
