package com.quatavio.network

import retrofit2.Response

/** Sends several bids in one request; the server places all of them or none. */
object BidBatchApi {
    suspend fun post(mobile: String, gameName: String, bids: List<Any?>): Response<BidResponse> =
        RetrofitClient.apiService.placeBids(mapOf("mobile" to mobile, "game_name" to gameName, "bids" to bids))
}
