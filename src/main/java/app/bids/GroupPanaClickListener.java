package app.bids;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quatavio.ui.GroupPanaActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Group pana screen clicks. Kind 0 closes the screen, kind 1 switches mode, and any other kind
 * clears the selection.
 */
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
                GroupPanaActivity groupPanaActivity = this.activity;
                Intrinsics.checkNotNullParameter(groupPanaActivity, "this$0");
                groupPanaActivity.finish();
                return;
            case 1:
                GroupPanaActivity groupPanaActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(groupPanaActivity2, "this$0");
                // The mode is set first so applyMode and refreshPanas run against the new value.
                groupPanaActivity2.mode = 4;
                groupPanaActivity2.applyMode();
                groupPanaActivity2.refreshPanas();
                return;
            default:
                GroupPanaActivity groupPanaActivity3 = this.activity;
                Intrinsics.checkNotNullParameter(groupPanaActivity3, "this$0");
                // Clears the whole selection. The grid redraw and summary update keep the display
                // and totals in step with the empty set.
                groupPanaActivity3.selectedPannas.clear();
                RecyclerView.Adapter adapter = groupPanaActivity3.panaGridAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    groupPanaActivity3.updateSummary();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("panaGridAdapter");
                    throw null;
                }
        }
    }
}
