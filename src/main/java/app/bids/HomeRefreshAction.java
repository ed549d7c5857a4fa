/*
 * No-argument Kotlin function object that, when invoked, calls the home activity's
 * onRefreshStepDone and returns Unit.
 */
package app.bids;

import com.quatavio.ui.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HomeRefreshAction extends Lambda<Unit> implements Function0<Unit> {
    public final HomeActivity activity;

    public HomeRefreshAction(HomeActivity homeActivity) {
        super(0);
        this.activity = homeActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        this.activity.onRefreshStepDone();
        return Unit.INSTANCE;
    }
}
