package app.bids;

import androidx.recyclerview.widget.RecyclerView;

import com.quatavio.ui.GroupJodiActivity;

import java.util.Set;

/**
 * Toggles one jodi in or out of the selection each time it is called. A second call with the same
 * jodi undoes the first.
 */
public final class JodiToggleListener extends w5.j_2 implements v5.l_2 {
    public final GroupJodiActivity activity;
    public JodiToggleListener(GroupJodiActivity activity) {
        super(1);
        this.activity = activity;
    }
    @Override
    public final Object c(Object value) {
        String jodi = (String) value;
        w5.i_2.f(jodi, "jodi");
        GroupJodiActivity activity = this.activity;
        Set selected = activity.selectedJodis;
        if (selected.contains(jodi)) {
            selected.remove(jodi);
         } else {
            selected.add(jodi);
         }

        // Only the cell for this jodi is redrawn. A jodi missing from allJodis still changes the
        // selection, but no cell is redrawn.
        int index = activity.allJodis.indexOf(jodi);
        if (index >= 0) {
            RecyclerView.Adapter adapter = activity.jodiGridAdapter;
            if (adapter != null) {
                adapter.a.c(index);
             } else {
                w5.i_2.l("jodiGridAdapter");
                throw null;
             }
         }

        activity.updateSelectionUi();
        return m5.h_2.a;
    }
}
