/*
 * Lists the DRM activations taken from the manager at construction, one plain TextView per row,
 * followed by one extra row for adding an account. Tapping an account asks the view to deactivate
 * it, passing notifyDataSetChanged to redraw afterwards. Tapping the last row asks the view to add
 * an account.
 */
package app.core.android.prefs.activities;

import app.core.android.drm.accounts.DrmAccountsView;
import app.core.drm.DrmManager;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hw.cookie.drm.DrmInfo;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.List;

/** The DRM accounts (a tap offers to deactivate one), then an "add" row. */
public class DrmAccountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final DrmAccountsView view;
    public List<DrmInfo> activations;

    public DrmAccountsAdapter(DrmAccountsView view, DrmManager manager) {
        this.view = view;
        this.activations = manager.getActivations();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // These padding values are in pixels, not dp.
        row.setPadding(48, 40, 48, 40);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        // Any position past the activations belongs to the add row, so with no activations,
        // position 0 is the add row.
        if (position < activations.size()) {
            DrmInfo account = activations.get(position);
            row.setText(account.toString());
            row.setOnClickListener(v -> view.deactivateActivation(account, this::notifyDataSetChanged));
        } else {
            row.setText(R.string.drm_add_account);
            row.setOnClickListener(v -> view.addAccount());
        }
    }

    @Override
    public int getItemCount() {
        return activations.size() + 1;
    }
}
