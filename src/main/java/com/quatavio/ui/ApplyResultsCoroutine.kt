package com.quatavio.ui

import bids.GameStatusHelper
import com.quatavio.network.ResultsResponse

internal suspend fun ApplyResultsCoroutine(activity: HomeActivity, response: ResultsResponse, onComplete: (() -> Unit)?) {
    // The cache is rebuilt from scratch. Results with an empty normalized name are dropped, and
    // later duplicates overwrite earlier ones.
    activity.resultCache.clear()
    response.data?.results?.forEach { result ->
        val key = GameStatusHelper.normalizeName(result.gameName)
        if (key.isNotEmpty()) {
            activity.resultCache[key] = result
        }
    }

    // The rows read resultCache when they are bound, so redrawing them shows the new results.
    activity.gamesAdapter.run {
        notifyDataSetChanged()
    }
    onComplete?.invoke()
}
