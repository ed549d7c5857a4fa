package app.util

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The IO body that app.bids.ClickDispatcher's default case (any caseId outside 0-16, with a Context
 * target) launches. No code shows what it does, nor any listener built with such a
 * caseId, so no job runs through it and the body does nothing.
 */
class ContextActionCoroutine(
    private val context: Context,
    continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing: no job of the app reaches this body (see the class comment).
    }
}
