/*
 * Click listener for one UPI option card on the add-funds screen. It records the card's code as
 * the selected one and restyles every card in the shared list so only the clicked card looks
 * selected. The clicked card gets a tinted background, elevation 6, a 2 dp stroke and a brief 1.05
 * scale pulse that CardScaleRunnable returns to 1.0. All other cards reset to white, no elevation
 * and a 1 dp stroke.
 */
package app.bids;

import android.graphics.Color;
import android.view.View;

import com.google.android.material.card.MaterialCardView;
import com.quatavio.ui.AddFundsActivity;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class UpiCardClickListener implements View.OnClickListener {
    public final AddFundsActivity activity;
    public final String code;
    public final List upiViews;
    public final MaterialCardView card;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AddFundsActivity activity = this.activity;
        String code = this.code;
        List upiViews = this.upiViews;
        MaterialCardView card = this.card;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(code, "$code");
        Intrinsics.checkNotNullParameter(upiViews, "$upiViews");
        activity.selectedUpiCode = code;
        Intrinsics.checkNotNullExpressionValue(card, "viewRef");
        // dp values are converted to pixels by density and truncated. At a density of 2.75, 2 dp
        // becomes (int) 5.5 = 5 px and 1 dp becomes (int) 2.75 = 2 px.
        int selectedStrokeWidth = (int) (2 * activity.getResources().getDisplayMetrics().density);
        Iterator it = upiViews.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            MaterialCardView materialCardView = (MaterialCardView) pair.getSecond();
            // Each pair's second element is the card view, compared with this listener's card by
            // equality; the first element is not read here.
            if (Intrinsics.areEqual(materialCardView, card)) {
                materialCardView.setCardBackgroundColor(-1838339);
                materialCardView.setCardElevation(6.0f);
                materialCardView.setStrokeWidth(selectedStrokeWidth);
                materialCardView.setStrokeColor(-15058064);
                // A 100 ms enlarge followed by the 150 ms settle gives the selected card a short
                // bounce.
                materialCardView.animate().scaleX(1.05f).scaleY(1.05f).setDuration(100L).withEndAction(new CardScaleRunnable(materialCardView, 0)).start();
            } else {
                materialCardView.setCardBackgroundColor(Color.WHITE);
                materialCardView.setCardElevation(0.0f);
                materialCardView.setStrokeWidth((int) (1 * activity.getResources().getDisplayMetrics().density));
                materialCardView.setStrokeColor(-3811093);
            }
        }
    }

    public UpiCardClickListener(AddFundsActivity activity, String code, List upiViews, MaterialCardView card) {
        this.activity = activity;
        this.code = code;
        this.upiViews = upiViews;
        this.card = card;
    }
}
