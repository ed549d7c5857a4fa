package app.bids;

import com.quatavio.ui.HomeActivity;

/**
 * Zero-argument callback that forwards to HomeActivity.onLoadFinished for the held activity.
 */
public final class HomeUpdateAction extends w5.j_2 implements v5.a_2 {
    public final HomeActivity activity;
    public HomeUpdateAction(HomeActivity activity) {
        super(0);
        this.activity = activity;
    }
    @Override
    public final Object a() {
        HomeActivity.onLoadFinished(this.activity);
        return m5.h_2.a;
    }
}
