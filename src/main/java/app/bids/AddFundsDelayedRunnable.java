package app.bids;

import com.quatavio.ui.AddFundsActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Delayed work for the add-funds screen. Kind 0 runs the check; any other kind runs the update.
 */
public final class AddFundsDelayedRunnable implements Runnable {
    public final int kind;
    public final AddFundsActivity activity;

    public AddFundsDelayedRunnable(AddFundsActivity addFundsActivity, int kind) {
        this.kind = kind;
        this.activity = addFundsActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AddFundsActivity addFundsActivity = this.activity;
                Intrinsics.checkNotNullParameter(addFundsActivity, "this$0");
                // If the screen is finishing or destroyed when the delay ends, the check is
                // skipped. Only kind 0 tests this.
                if (addFundsActivity.isFinishing() || addFundsActivity.isDestroyed()) {
                    return;
                }
                addFundsActivity.runDelayedCheck();
                return;
            default:
                AddFundsActivity addFundsActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(addFundsActivity2, "this$0");
                addFundsActivity2.runDelayedUpdate();
                return;
        }
    }
}
