/*
 * Checkbox listener bound to one pana string. It keeps the motor activity's selectedPanas set in
 * step with the box and then refreshes the summary.
 */
package app.bids;

import android.widget.CompoundButton;

import com.quatavio.ui.MotorActivity;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class MotorPanaCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final MotorActivity activity;
    public final String pana;

    public MotorPanaCheckListener(MotorActivity motorActivity, String pana) {
        this.activity = motorActivity;
        this.pana = pana;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MotorActivity motorActivity = this.activity;
        Intrinsics.checkNotNullParameter(motorActivity, "this$0");
        String pana = this.pana;
        Intrinsics.checkNotNullParameter(pana, "$pana");
        Set<String> set = motorActivity.selectedPanas;
        // Set semantics mean a repeated event changes nothing: adding a pana already present, or
        // removing one that is absent, leaves the set as it was. updateSummary still runs either
        // way.
        if (isChecked) {
            set.add(pana);
        } else {
            set.remove(pana);
        }
        motorActivity.updateSummary();
    }
}
