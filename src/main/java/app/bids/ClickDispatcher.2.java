package app.bids;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quatavio.network.Game;
import com.quatavio.ui.AddFundsActivity;
import com.quatavio.ui.ChartsListActivity;
import com.quatavio.ui.JodiActivity;
import com.quatavio.ui.PannaActivity;
import com.quatavio.ui.WinningActivity;

import helpers.BackgroundTask;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import launcher.CoroutineLauncher;

/**
 * One listener shared by several screens. kind picks the branch, and the types of first and second
 * depend on it. A mismatched pairing fails with ClassCastException when clicked.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ClickDispatcher(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                EditText editText = (EditText) this.first;
                AddFundsActivity addFundsActivity = (AddFundsActivity) this.second;
                Intrinsics.checkNotNullParameter(addFundsActivity, "this$0");
                Editable text = editText.getText();
                String input = text != null ? text.toString() : null;
                // Null or blank input trims to empty and gets "Enter amount".
                String amountText = StringsKt.trim(input != null ? input : "").toString();
                String message = "Enter amount";
                if (amountText.length() != 0) {
                    // Non-numeric text, values beyond int range, zero and negatives all get "Enter
                    // valid amount", for example "12a" or "0".
                    Integer amount = StringsKt.toIntOrNull(amountText);
                    if (amount == null || amount.intValue() <= 0) {
                        message = "Enter valid amount";
                    } else if (addFundsActivity.selectedUpiCode != null) {
                        // Runs in the activity's lifecycle scope, so it is cancelled if the screen
                        // is destroyed. Both the parsed amount and the trimmed text are passed.
                        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(addFundsActivity), null, new AddFundsSubmitTask(addFundsActivity, amount, amountText, null), 3);
                        return;
                    } else {
                        message = "Select a UPI app";
                    }
                }
                addFundsActivity.showMessage(message);
                return;
            case 1:
                ChartsListActivity.GameAdapter.GameViewHolder holder = (ChartsListActivity.GameAdapter.GameViewHolder) this.first;
                Game game = (Game) this.second;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(game, "$game");
                holder.onGameClick.invoke(game);
                return;
            case 2:
                JodiActivity.BidAdapter jodiAdapter = (JodiActivity.BidAdapter) this.first;
                BidItem bidItem = (BidItem) this.second;
                Intrinsics.checkNotNullParameter(jodiAdapter, "this$0");
                Intrinsics.checkNotNullParameter(bidItem, "$bid");
                // Removal goes by id through the adapter's callback.
                jodiAdapter.onRemove.invoke(bidItem.id);
                return;
            case 3:
                PannaActivity.BidAdapter pannaAdapter = (PannaActivity.BidAdapter) this.first;
                PannaBidItem pannaBidItem = (PannaBidItem) this.second;
                Intrinsics.checkNotNullParameter(pannaAdapter, "this$0");
                Intrinsics.checkNotNullParameter(pannaBidItem, "$bid");
                pannaAdapter.onRemove.invoke(pannaBidItem.id);
                return;
            case 4:
                Function2 tabClick = (Function2) this.first;
                WinningActivity winningActivity = (WinningActivity) this.second;
                Intrinsics.checkNotNullParameter(tabClick, "$tabClick");
                Intrinsics.checkNotNullParameter(winningActivity, "this$0");
                TextView textView = winningActivity.tabPending;
                if (textView != null) {
                    // Selects the pending tab under the label "Bid Placed".
                    tabClick.invoke(textView, "Bid Placed");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tabPending");
                    throw null;
                }
            // Any kind other than 0 to 4 is treated as the bottom-sheet case.
            default:
                Context context = (Context) this.first;
                AppCompatDialog dialog = (BottomSheetDialog) this.second;
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // The IO scope is not tied to a lifecycle, so the task outlives the dialog. The
                // dialog is dismissed without waiting for it.
                CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, new BackgroundTask(context, null), 3);
                dialog.dismiss();
                return;
        }
    }
}
