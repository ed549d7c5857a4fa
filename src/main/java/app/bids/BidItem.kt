package app.bids

/** One jodi bid in JodiActivity's list: the two-digit jodi, its id (epoch millis) for removal, and its points. */
data class BidItem(
    @JvmField val digit: String,
    @JvmField val id: String,
    @JvmField val points: Int
)
