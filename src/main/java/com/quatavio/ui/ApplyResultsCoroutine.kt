package com.quatavio.ui

import app.bids.normalizeGameName
import com.quatavio.network.ResultsResponse

internal suspend fun ApplyResultsCoroutine(activity: HomeActivity, response: ResultsResponse, onComplete: (() -> Unit)?) {
    // The cache is rebuilt from scratch. Results with an empty normalized name are dropped, and
    // later duplicates overwrite earlier ones.
    activity.resultCache.clear()
    response.data?.results?.forEach { result ->
        val key = normalizeGameName(result.gameName)
        if (key.isNotEmpty()) {
            activity.resultCache[key] = result
        }
    }

    activity.gamesAdapter.run {
        this.activity.resultCache.clear()
        this.activity.resultCache.putAll(activity.resultCache)
        notifyDataSetChanged()
    }
    onComplete?.invoke()
}
