package app.bids;

import com.quatavio.ui.MainStarlineActivity;

/**
 * Holds resume state for fetchStarlineRateLabels on the given activity.
 */
@r5.e_2(
   c = "com.quatavio.ui.MainStarlineActivity",
   f = "MainStarlineActivity.kt",
   l = {202},
   m = "fetchStarlineRateLabels"
)
public final class FetchStarlineRateLabelsContinuation extends r5.c_2 {
   public Object savedState;
   public Object result;
   public int flags;
   public final MainStarlineActivity activity;

   public FetchStarlineRateLabelsContinuation(MainStarlineActivity activity, p5.d_2<? super FetchStarlineRateLabelsContinuation> completion) {
      super((p5.d_2) completion);
      this.activity = activity;
   }

   @Override
   public final Object i(Object value) {
      this.result = value;
      this.flags |= Integer.MIN_VALUE;
      return MainStarlineActivity.fetchStarlineRateLabels(this.activity, this);
   }
}
