/*
 * No-argument function object that opens the bank change history screen from the wallet activity
 * through its static launchScreen helper and returns Unit.
 */
package app.bids;

import com.quatavio.ui.BankChangeHistoryActivity;
import com.quatavio.ui.WalletActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WalletBankHistoryAction extends Lambda implements Function0 {
    public final WalletActivity activity;

    public WalletBankHistoryAction(WalletActivity walletActivity) {
        super(0);
        this.activity = walletActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        WalletActivity.launchScreen(this.activity, BankChangeHistoryActivity.class);
        return Unit.INSTANCE;
    }
}
