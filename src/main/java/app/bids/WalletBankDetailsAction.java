/*
 * No-argument function object that opens the bank details screen from the wallet activity through
 * its static launchScreen helper and returns Unit.
 */
package app.bids;

import com.quatavio.ui.BankDetailsActivity;
import com.quatavio.ui.WalletActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WalletBankDetailsAction extends Lambda implements Function0 {
    public final WalletActivity activity;

    public WalletBankDetailsAction(WalletActivity walletActivity) {
        super(0);
        this.activity = walletActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        WalletActivity.launchScreen(this.activity, BankDetailsActivity.class);
        return Unit.INSTANCE;
    }
}
