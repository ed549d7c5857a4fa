/*
 * One-argument function object that removes the given pana item from the SPDPTP activity's list,
 * redraws the list and refreshes the summary.
 */
package app.bids;

import androidx.recyclerview.widget.RecyclerView;

import com.quatavio.ui.SPDPTPActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SpdptpRemovePanaAction extends Lambda implements Function1 {
    public final SPDPTPActivity activity;

    @Override
    public final Object invoke(Object obj) {
        PanaItem pana = (PanaItem) obj;
        Intrinsics.checkNotNullParameter(pana, "pana");
        SPDPTPActivity sPDPTPActivity = this.activity;
        // The item is removed before the adapter is checked, so an unassigned adapter throws after
        // the list has already changed. In that case the summary is left stale.
        sPDPTPActivity.pannaList.remove(pana);
        RecyclerView.Adapter adapter = sPDPTPActivity.panaAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panaAdapter");
            throw null;
        }
        adapter.notifyDataSetChanged();
        sPDPTPActivity.updateSummary();
        return Unit.INSTANCE;
    }

    public SpdptpRemovePanaAction(SPDPTPActivity sPDPTPActivity) {
        super(1);
        this.activity = sPDPTPActivity;
    }
}
