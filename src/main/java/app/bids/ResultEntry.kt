package app.bids

/** One market's line on the all-results screen; the screen lists them ordered by [sortKey]. */
class ResultEntry(val text: String, @JvmField val sortKey: String)
