/*
 * Hooks into the RecyclerView's scroll callbacks and asks the fast scroller to reposition its
 * handle after every scroll step, whatever caused it.
 */
package scroll.fast.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.android.library.widgets.fastscroller.MnoVerticalRecyclerViewFastScroller;

/** Keeps a fast scroller's handle where the list is scrolled. */
public class FastScrollListener extends RecyclerView.OnScrollListener {
    public final MnoVerticalRecyclerViewFastScroller scroller;

    public FastScrollListener(MnoVerticalRecyclerViewFastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Called for every scroll step, so the handle follows small moves too.
        scroller.updateHandle(recyclerView);
    }
}
