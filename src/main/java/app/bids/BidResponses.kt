package app.bids

import com.quatavio.network.BidResponse
import retrofit2.Response

/** Whether the server accepted the bids, with its message when it did not. */
fun parseBidResponse(response: Response<BidResponse>): Pair<Boolean, String?> {
    val body = response.body()
    return when {
        !response.isSuccessful -> false to "Server error: ${response.code()}"
        body == null -> false to "Empty response from server"
        body.success -> true to body.message
        else -> false to (body.message ?: "Bid could not be placed")
    }
}
