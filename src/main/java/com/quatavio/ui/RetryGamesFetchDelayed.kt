package com.quatavio.ui

/**
 * Fetches the games again with retryCount raised by one; onDone is forwarded as given.
 */
fun retryGamesFetchDelayed(activity: HomeActivity, retryCount: Int, onDone: (() -> Unit)?) {
    activity.loadGames(retryCount + 1, onDone)
}
