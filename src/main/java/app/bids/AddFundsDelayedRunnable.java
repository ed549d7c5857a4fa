/*
 * Runnable posted with a delay that calls back into an add-funds activity. The integer kind, fixed
 * at construction, picks which action runs.
 */
package app.bids;

import com.quatavio.ui.AddFundsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AddFundsDelayedRunnable implements Runnable {
    public final int kind;
    public final AddFundsActivity activity;

    public AddFundsDelayedRunnable(AddFundsActivity addFundsActivity, int kind) {
        this.kind = kind;
        this.activity = addFundsActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 runs the delayed check only while the activity is alive. Every other kind runs
        // the delayed update with no lifecycle guard, so an update can reach a finishing activity.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.runDelayedCheck();
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.runDelayedUpdate();
                return;
        }
    }
}
