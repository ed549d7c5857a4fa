/*
 * Asks the activity to load games again with retryCount raised by one.
 */
package com.quatavio.ui

fun retryGamesFetch(activity: HomeActivity, retryCount: Int, onDone: (() -> Unit)?) {
    activity.loadGames(retryCount + 1, onDone)
}
