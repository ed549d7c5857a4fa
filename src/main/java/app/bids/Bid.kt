package app.bids

/**
 * One single-digit bid of the bulk screen: [side] is "Open" or "Close" as chosen, [session] its lower-case form that
 * the server receives.
 */
data class Bid(
    val amount: Int,
    val id: String,
    val digit: String,
    val side: String,
    val session: String
)
