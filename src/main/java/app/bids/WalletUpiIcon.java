/*
 * If the activity's layout contains the wallet UPI icon, attaches a ViewClickDispatcher with code
 * 20 as its click listener. Without that view it does nothing.
 */
package app.bids;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.clicks.ViewClickDispatcher;
import com.quatavio.R;

import kotlin.jvm.internal.Intrinsics;

public final class WalletUpiIcon {
    public static final void bindUpiIcon(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        View icon = activity.findViewById(R.id.walletUpiIcon);
        if (icon != null) {
            icon.setOnClickListener(new ViewClickDispatcher(20, activity));
        }
    }
}
