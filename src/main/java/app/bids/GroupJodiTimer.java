/*
 * Countdown for the group jodi screen that ticks once a second. Each tick writes the remaining
 * time as HH:MM:SS into the activity's timer text and switches it to the error colour under five
 * minutes. When the time runs out it shows 00:00:00 in the error colour, shows a toast that jodi
 * betting is closed and finishes the activity.
 */
package app.bids;

import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.quatavio.R;
import com.quatavio.ui.GroupJodiActivity;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class GroupJodiTimer extends CountDownTimer {
    public final GroupJodiActivity activity;

    @Override
    public final void onFinish() {
        GroupJodiActivity groupJodiActivity = this.activity;
        TextView textView = groupJodiActivity.tvTimer;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
        textView.setText("00:00:00");
        TextView textView2 = groupJodiActivity.tvTimer;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
        textView2.setTextColor(ContextCompat.getColor(groupJodiActivity, R.color.error));
        Toast.makeText(groupJodiActivity, "Jodi betting is now closed!", Toast.LENGTH_SHORT).show();
        groupJodiActivity.finish();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Worked example: 3,725,400 ms gives 3725 s, which is 1 hour with 125 s left, then 2
        // minutes and 5 seconds, shown as 01:02:05. Integer division drops the sub-second part,
        // and hours are not capped, so 90,000 s shows 25:00:00.
        long totalSeconds = millisUntilFinished / 1000;
        long secondsPerHour = 3600;
        long hours = totalSeconds / secondsPerHour;
        long remainder = totalSeconds % secondsPerHour;
        long secondsPerMinute = 60;
        long minutes = remainder / secondsPerMinute;
        // Taking the total modulo 60 gives the same result as the remainder modulo 60, because
        // 3600 is a multiple of 60.
        long seconds = totalSeconds % secondsPerMinute;
        TextView textView = this.activity.tvTimer;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
        String format = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        textView.setText(format);
        TextView textView2 = this.activity.tvTimer;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
        // -5317 is the ARGB int used while 300 s or more remain. From 299 s down, e.g. 04:59, the
        // error colour replaces it.
        int color = -5317;
        if (totalSeconds < 300) {
            color = ContextCompat.getColor(this.activity, R.color.error);
        }
        textView2.setTextColor(color);
    }

    /**
     * The start length is copied from the LongRef once, so later changes to that ref do not affect
     * this timer. Ticks are spaced 1000 ms apart.
     */
    public GroupJodiTimer(Ref.LongRef remainingMillis, GroupJodiActivity groupJodiActivity) {
        super(remainingMillis.element, 1000L);
        this.activity = groupJodiActivity;
    }
}
