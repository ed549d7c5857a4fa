/*
 * Wraps a HomeActivity so that any code expecting a Kotlin no-argument function can report a
 * finished refresh step.
 */
package app.bids;

import com.quatavio.ui.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument callback that forwards to HomeActivity.onRefreshStepDone for the held activity.
 */
public final class HomeUpdateAction extends Lambda<Unit> implements Function0<Unit> {
    public final HomeActivity activity;
    public HomeUpdateAction(HomeActivity activity) {
        // Arity 0 matches the Function0 interface.
        super(0);
        this.activity = activity;
    }
    @Override
    public final Unit invoke() {
        this.activity.onRefreshStepDone();
        return Unit.INSTANCE;
    }
}
