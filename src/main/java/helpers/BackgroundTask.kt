package helpers

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The IO body that app.bids.ClickDispatcher's (first, kind, second) default branch launches before it
 * dismisses its bottom sheet. No code shows what it does, nor any listener built with
 * such a kind, so no job runs through it and the body does nothing.
 */
class BackgroundTask(
    private val context: Context,
    continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing: no job of the app reaches this body (see the class comment).
    }
}
