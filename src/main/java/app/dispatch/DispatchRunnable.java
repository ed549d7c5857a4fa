/*
 * Runs one deferred action chosen by an integer kind fixed at construction, casting the stored
 * target to the type that kind expects and acting on it. Kinds 0 and 2 to 13 each name one target
 * type and one UI or task step. Any other kind treats the target as a Function0 and invokes it. A
 * target of the wrong type for its kind fails with ClassCastException only when run is called. The
 * poster decides the thread and timing.
 */
package app.dispatch;

public final class DispatchRunnable implements Runnable
{
    public final int kind;
    public final Object target; // type depends on `kind`

    @Override
    public final void run()
    {
        // The target field is read once into a local, and every branch casts that same reference.
        final Object host = target;

        switch (kind) {
        case 3: {
            final hosts.TaskHost tm = (hosts.TaskHost) host;
            // Kind 3 does no work inline: it wraps the same host in a TaskRunnable of kind 4 and
            // hands it to the host's executor, so the work runs wherever that executor runs.
            tm.executor.execute(new tasks.TaskRunnable(4, tm));
            break;
        }
        case 13: {
            // kind 13 → WalletActivity: staggered slide-in of each card.
            final com.quatavio.ui.WalletActivity wallet = (com.quatavio.ui.WalletActivity) host;
            int i = 0;
            for (com.google.android.material.card.MaterialCardView cardView : wallet.cardViews) {
                // The counter is advanced before the card is handled, so index holds this card's
                // zero-based position while i already points at the next card.
                final int index = i;
                i = index + 1;
                // Guards against index overflow.
                if (index < 0) { kotlin.collections.CollectionsKt.throwIndexOverflow(); throw null; } else {
                    // Alternate sides: index 0 starts 80 to the left (-80f) and index 1 starts 80
                    // to the right.
                    final float initialTranslateX = (index % 2 == 0) ? -80f : 80f;
                    cardView.setTranslationX(initialTranslateX);
                    // The delay grows by 90 ms per card, starting at 120 ms: index 0 waits 120 ms
                    // and index 2 waits 300 ms. Posting to the main looper runs each
                    // CardSlideRunnable on the UI thread.
                    new android.os.Handler(android.os.Looper.getMainLooper())
                            .postDelayed(new app.bids.CardSlideRunnable(cardView, initialTranslateX), 120 + (index * 90));
                }
            }
            break;
        }
        case 9: // kind 9 → finish() current activity
            ((com.quatavio.ui.ChangePasswordActivity) host).finish();
            break;
        case 10: { // kind 10 → progressBar GONE + webView VISIBLE
            final com.quatavio.ui.ChartActivity chart = (com.quatavio.ui.ChartActivity) host;
            chart.progressBar.setVisibility(android.view.View.GONE);
            chart.webView.setVisibility(android.view.View.VISIBLE);
            break;
        }
        case 2:
            ((androidx.appcompat.widget.Toolbar) host).showOverflowMenu();
            break;
        case 0: // kind 0 → invalidateOptionsMenu()
            ((androidx.activity.ComponentActivity) host).invalidateOptionsMenu();
            break;
        case 4: // kind 4 → requestLayout()
            ((com.google.android.material.textfield.TextInputLayout) host).getEditText().requestLayout();
            break;
        case 7: {
            // kind 7 → AddFundsActivity: clear the notifications container and rebuild it.
            com.quatavio.ui.AddFundsActivity activity = (com.quatavio.ui.AddFundsActivity) host;
            // A posted run can arrive after the activity has begun closing; in that case its views
            // are left untouched.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                android.view.ViewGroup container = activity.notificationsContainer;
                // The container is emptied first, so refreshNotifications starts from no child
                // views.
                container.removeAllViews();
                activity.refreshNotifications();
            }
            break;
        }
        case 12: {
            // kind 12 → restore dialog scale (1.0f, 1.0f) + 100ms
            final android.app.Dialog dialog = (android.app.Dialog) host;
            android.view.View dialogView = null;
            final android.view.Window dialogWindow = dialog.getWindow();
            // If getWindow returns null, the test is false, dialogView stays null, and no
            // animation starts.
            if ((dialogWindow != null ? dialogWindow.getDecorView() : null) instanceof android.view.View) {
                android.view.Window window = dialog.getWindow();
                android.view.View decorView = (window != null ? window.getDecorView() : null);
                dialogView = (decorView instanceof android.view.View) ? decorView : null;
            }
            if (dialogView != null) {
                android.view.ViewPropertyAnimator animator = dialogView.animate();
                // Each builder step is null-checked, so the chain stops at the first null without
                // starting.
                if (animator != null) {
                    android.view.ViewPropertyAnimator scaledX = animator.scaleX(1.0f);
                    if (scaledX != null) {
                        android.view.ViewPropertyAnimator scaledY = scaledX.scaleY(1.0f);
                        if (scaledY != null) {
                            android.view.ViewPropertyAnimator timed = scaledY.setDuration(100L);
                            if (timed != null) {
                                timed.start();
                            }
                        }
                    }
                }
            }
            break;
        }
        case 5:
            ((com.google.android.material.timepicker.LayoutParamsUpdater) host).updateLayoutParams();
            break;
        case 8: {
            // kind 8 → BubbleBottomBar: fade the view back in.
            final com.quatavio.ui.BubbleBottomBar bar = (com.quatavio.ui.BubbleBottomBar) host;
            // The view returns to full opacity over 400 ms, slowing toward the end with a
            // deceleration factor of 2.
            bar.fadeInView.animate().alpha(1f).setDuration(400)
                    .setInterpolator(new android.view.animation.DecelerateInterpolator(2f)).start();
            break;
        }
        case 6: {
            // kind 6 → ActionHolder
            final actions.ActionHolder holder = (actions.ActionHolder) host;
            holder.update(false);
            break;
        }
        case 11: {
            // kind 11 → HomeActivity: show the rules dialog if the user hasn't accepted it yet.
            final com.quatavio.ui.HomeActivity activity = (com.quatavio.ui.HomeActivity) host;
            // A missing key reads as false, so the rules dialog shows until the flag has been
            // stored as true.
            if (!activity.getSharedPreferences("rules_dialog_prefs", android.content.Context.MODE_PRIVATE)
                    .getBoolean("rules_accepted_v1", false)) {
                dialogs.RulesDialog.show(activity);
            }
            break;
        }
        // Every kind not listed above expects a Function0 target.
        default: { // any other kind → run the posted action
            // A null target passes this cast but fails on invoke.
            final kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) host;
            action.invoke();
            break;
        }
        }
    }

    /**
     * Neither argument is checked here; a mismatch only surfaces in run.
     */
    public DispatchRunnable(final int kind, final Object target)
    {
        this.kind = kind;
        this.target = target;
    }
}
