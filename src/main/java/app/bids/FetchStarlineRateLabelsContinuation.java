/*
 * Holds the suspended state of MainStarlineActivity.fetchStarlineRateLabels between resumptions.
 * When resumed, invokeSuspend stores the incoming value, sets the sign bit of flags and calls
 * fetchStarlineRateLabels again with this object, which returns either a result or a suspension
 * marker.
 */
package app.bids;

import com.quatavio.ui.MainStarlineActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   c = "com.quatavio.ui.MainStarlineActivity",
   f = "MainStarlineActivity.kt",
   l = {202},
   m = "fetchStarlineRateLabels"
)
public final class FetchStarlineRateLabelsContinuation extends ContinuationImpl {
   // Values saved across a suspension and the last resumed value, read back by
   // fetchStarlineRateLabels.
   public Object savedState;
   public Object result;
   public int flags;
   public final MainStarlineActivity activity;

   public FetchStarlineRateLabelsContinuation(MainStarlineActivity activity, Continuation<? super FetchStarlineRateLabelsContinuation> completion) {
      super((Continuation) completion);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      // The OR sets only the top bit and leaves the other flag bits unchanged.
      this.flags |= Integer.MIN_VALUE;
      return this.activity.fetchStarlineRateLabels(this);
   }
}
