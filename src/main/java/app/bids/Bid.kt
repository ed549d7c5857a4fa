package app.bids

/**
 * One single-digit bid of the bulk screen: [session] is "Open" or "Close" as chosen, [sessionKey] its lower-case
 * form that the server receives.
 */
data class Bid(
    val amount: Int,
    val id: String,
    val digit: String,
    val session: String,
    val sessionKey: String
)
