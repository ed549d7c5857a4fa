package com.quatavio.ui

import com.quatavio.network.GamesResponse

// Replaces the adapter's games, stopping any running item animations first.
fun applyGamesResponse(activity: HomeActivity, response: GamesResponse, onDone: (() -> Unit)?) {

    val adapter = activity.gamesAdapter
    val newGames = response.data?.games.orEmpty()
    // Cancel and drop old animators so none keep running after the list is replaced.
    for (animator in adapter.pulseAnimators) {
        animator.cancel()
    }
    adapter.pulseAnimators.clear()
    adapter.animationsStarted = false
    // The rows now show the games instead of the loading placeholders.
    adapter.placeholderMode = false
    adapter.games.clear()
    adapter.games.addAll(newGames)
    adapter.notifyDataSetChanged()

    onDone?.invoke()
}
