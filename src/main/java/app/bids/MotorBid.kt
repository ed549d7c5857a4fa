package app.bids

/** One motor bid: [amount] points on [panna] in [session] ("Open"/"Close"); [id] joins the time and the pana. */
class MotorBid(val amount: Int, val id: String, @JvmField val panna: String, @JvmField val session: String)
