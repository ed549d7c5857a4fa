/*
 * Starts another games load with the count raised by one, passing the callback through.
 */
package com.quatavio.ui

fun retryGamesFetchDelayed(activity: HomeActivity, retryCount: Int, onDone: (() -> Unit)?) {
    activity.loadGames(retryCount + 1, onDone)
}
