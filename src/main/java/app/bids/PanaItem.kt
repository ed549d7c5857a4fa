package app.bids

/** One pana of the SP/DP/TP list with the game type it is bid under (3 single, 4 double, 5 triple). */
data class PanaItem(val panna: String, val gameType: Int)
