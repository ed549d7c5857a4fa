/*
 * Runnable that eases a card back to its normal 1.0 scale over 150 ms. Both kind branches do
 * exactly the same thing, so the kind value has no visible effect.
 */
package app.bids;

import com.google.android.material.card.MaterialCardView;

import kotlin.jvm.internal.Intrinsics;

public final class CardScaleRunnable implements Runnable {
    public final int kind;
    public final MaterialCardView card;

    public CardScaleRunnable(MaterialCardView materialCardView, int kind) {
        this.kind = kind;
        this.card = materialCardView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(card, "$card");
                // UpiCardClickListener uses this as the end action of its 1.05 enlarge, so the
                // card grows and then settles back.
                card.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                return;
            default:
                Intrinsics.checkNotNullParameter(card, "$card");
                card.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                return;
        }
    }
}
