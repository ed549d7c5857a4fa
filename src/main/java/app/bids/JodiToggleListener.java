/*
 * Toggles one jodi in the activity's selected set each time it is invoked, then refreshes only
 * that cell and the selection UI. Invoking it twice with "27" adds the jodi and then removes it. A
 * jodi missing from allJodis still changes the selection, but no grid cell is redrawn.
 */
package app.bids;

import androidx.recyclerview.widget.RecyclerView;

import com.quatavio.ui.GroupJodiActivity;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class JodiToggleListener extends Lambda implements Function1 {
    public final GroupJodiActivity activity;
    public JodiToggleListener(GroupJodiActivity activity) {
        super(1);
        this.activity = activity;
    }
    @Override
    public final Object invoke(Object value) {
        // A non-String argument throws ClassCastException, and a null one fails the check below.
        String jodi = (String) value;
        Intrinsics.checkNotNullParameter(jodi, "jodi");
        GroupJodiActivity activity = this.activity;
        Set selected = activity.selectedJodis;
        if (selected.contains(jodi)) {
            selected.remove(jodi);
         } else {
            selected.add(jodi);
         }

        // indexOf gives -1 when the jodi is absent, which skips the single-cell refresh.
        int index = activity.allJodis.indexOf(jodi);
        if (index >= 0) {
            RecyclerView.Adapter adapter = activity.jodiGridAdapter;
            if (adapter != null) {
                adapter.notifyItemChanged(index);
             } else {
                Intrinsics.throwUninitializedPropertyAccessException("jodiGridAdapter");
                throw null;
             }
         }

        activity.updateSelectionUi();
        return Unit.INSTANCE;
    }
}
