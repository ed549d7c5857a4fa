/*
 * Runs the optional completion callback and does nothing when it is null.
 */
package com.quatavio.ui

internal suspend fun ResultsCallbackCoroutine(onComplete: (() -> Unit)?) {
    onComplete?.invoke()
}
