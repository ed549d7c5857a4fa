package app.bids

/** One bid of the Panna screen: [amount] points on [number] in [session] ("Open"/"Close"); the remove icon hands back [id]. */
data class PannaBidItem(@JvmField val id: String, val number: String, val amount: Int, val session: String)
