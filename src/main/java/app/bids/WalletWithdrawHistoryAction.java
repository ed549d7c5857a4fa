/*
 * A no-argument function that, each time it is invoked, asks WalletActivity.launchScreen to open
 * WithdrawHistoryActivity from the held wallet activity, then returns Unit.
 */
package app.bids;

import com.quatavio.ui.WalletActivity;
import com.quatavio.ui.WithdrawHistoryActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WalletWithdrawHistoryAction extends Lambda implements Function0 {
    public final WalletActivity activity;
    public WalletWithdrawHistoryAction(WalletActivity activity) {
        super(0);
        this.activity = activity;
    }
    @Override
    public final Object invoke() {
        WalletActivity.launchScreen(activity, WithdrawHistoryActivity.class);
        return Unit.INSTANCE;
    }
}
