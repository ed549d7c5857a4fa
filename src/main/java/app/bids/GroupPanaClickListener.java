/*
 * Click listener for the group pana screen whose action depends on kind. Kind 0 closes the screen,
 * kind 1 sets the activity's mode to 4 and refreshes, and any other kind clears the selected
 * pannas and redraws the grid.
 */
package app.bids;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quatavio.ui.GroupPanaActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GroupPanaClickListener implements View.OnClickListener {
    public final int kind;
    public final GroupPanaActivity activity;

    public GroupPanaClickListener(GroupPanaActivity groupPanaActivity, int kind) {
        this.kind = kind;
        this.activity = groupPanaActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The mode is assigned before applyMode and refreshPanas, so both calls run
                // against the new value.
                activity.mode = 4;
                activity.applyMode();
                activity.refreshPanas();
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The selection is cleared before the adapter check, so an unassigned adapter
                // throws after the set is already empty. Otherwise every grid cell is rebound and
                // the summary is recomputed for an empty selection.
                activity.selectedPannas.clear();
                RecyclerView.Adapter adapter = activity.panaGridAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    activity.updateSummary();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("panaGridAdapter");
                    throw null;
                }
        }
    }
}
