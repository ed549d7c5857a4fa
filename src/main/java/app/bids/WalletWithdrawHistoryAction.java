package app.bids;

import com.quatavio.ui.WalletActivity;
import com.quatavio.ui.WithdrawHistoryActivity;

/**
 * Callback that opens WithdrawHistoryActivity from the wallet screen through
 * WalletActivity.launchScreen.
 */
public final class WalletWithdrawHistoryAction extends w5.j_2 implements v5.a_2 {
    public final WalletActivity activity;
    public WalletWithdrawHistoryAction(WalletActivity activity) {
        super(0);
        this.activity = activity;
    }
    @Override
    public final Object a() {
        WalletActivity.launchScreen(activity, WithdrawHistoryActivity.class);
        return m5.h_2.a;
    }
}
