/*
 * When the chart styling script finishes, posts a dispatch runnable with code 10 for the chart
 * activity to the main thread, 150 ms later.
 */
package app.bids;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.quatavio.ui.ChartActivity;

import app.dispatch.DispatchRunnable;

public final class ChartScriptCallback implements ValueCallback {
    public final ChartActivity activity;

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        // The script's returned value is ignored; only its completion triggers the follow-up. The
        // main-looper handler puts that follow-up on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(10, this.activity), 150L);
    }

    public ChartScriptCallback(ChartActivity chartActivity) {
        this.activity = chartActivity;
    }
}
