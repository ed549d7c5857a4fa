/*
 * Calls loadGames at once with retryCount plus one, forwarding onDone unchanged.
 */
package com.quatavio.ui

fun retryGamesFetchAfterDelay(activity: HomeActivity, retryCount: Int, onDone: (() -> Unit)?) {
    activity.loadGames(retryCount + 1, onDone)
}
