/*
 * Gson models for the backend's JSON replies. Most replies share one shape: success, an optional
 * message and a data part that is null when the server sends none. @SerializedName maps the
 * server's snake_case keys to the properties. Gson sets fields by reflection and does not enforce
 * Kotlin nullability, so a key missing from the JSON leaves even a non-null property such as id at
 * zero or null.
 */
package com.quatavio.network

import com.google.gson.annotations.SerializedName

/** A reply that carries only its outcome. */
data class ApiResponse(val success: Boolean, val message: String?)

/**
 * openTime and closeTime are "HH:mm" text that GameStatusHelper compares with the current time. A
 * null or unreadable time never ends a session. chartUrl decides whether ChartClickListener opens
 * a chart.
 */
data class Game(
    val id: Int,
    @SerializedName("game_name") val gameName: String,
    @SerializedName("open_time") val openTime: String?,
    @SerializedName("close_time") val closeTime: String?,
    val result: ResultItem?,
    @SerializedName("chart_url") val chartUrl: String?,
    @SerializedName("market_type") val marketType: String?
)

data class GamesData(val games: List<Game>)
/**
 * The list is wrapped in a data object with a named games array.
 */
data class GamesResponse(val success: Boolean, val message: String?, val data: GamesData?)

/** One market's result for today; a field is null until it is declared. */
data class ResultItem(
    @SerializedName("game_name") val gameName: String,
    @SerializedName("open_panna") val openPanna: String?,
    @SerializedName("close_panna") val closePanna: String?,
    @SerializedName("open_digit") val openDigit: String?,
    @SerializedName("close_digit") val closeDigit: String?
)

/**
 * Both the wrapper and its list may be null, so readers must allow for each.
 */
data class ResultsData(val results: List<ResultItem>?)
data class ResultsResponse(val success: Boolean, val message: String?, val data: ResultsData?)

/**
 * Every limit and time arrives as text rather than as a number, and any of them may be null.
 */
data class SettingsData(
    @SerializedName("min_deposit") val minDeposit: String?,
    @SerializedName("max_deposit") val maxDeposit: String?,
    @SerializedName("min_withdraw") val minWithdraw: String?,
    @SerializedName("max_withdraw") val maxWithdraw: String?,
    @SerializedName("min_transfer") val minTransfer: String?,
    @SerializedName("max_transfer") val maxTransfer: String?,
    @SerializedName("min_bid") val minBid: String?,
    @SerializedName("max_bid") val maxBid: String?,
    @SerializedName("welcome_bonus") val welcomeBonus: String?,
    @SerializedName("withdraw_open_time") val withdrawOpenTime: String?,
    @SerializedName("withdraw_close_time") val withdrawCloseTime: String?,
    @SerializedName("share_link") val shareLink: String?,
    val website: String?,
    /** Screen texts by key, with "language" naming their language. */
    val translations: Map<String, String?>?
)
/**
 * The settings reply follows the shared success, message, data shape.
 */
data class SettingsResponse(val success: Boolean, val message: String?, val data: SettingsData?)

data class NotificationItem(val id: Int, val title: String?, val message: String?, @SerializedName("created_at") val createdAt: String?)
/**
 * unreadCount is null when the key is absent. The badge stays hidden until a count is shown.
 */
data class NotificationsData(@SerializedName("unread_count") val unreadCount: Int?, val notifications: List<NotificationItem>?)
data class NotificationsResponse(val success: Boolean, val message: String?, val data: NotificationsData?)

data class ContactData(val whatsapp: String?, val telegram: String?)
/**
 * whatsapp feeds the add-funds support chat, which is refused when the number is blank.
 */
data class ContactResponse(val success: Boolean, val message: String?, val data: ContactData?)

/** The balance is text that may carry thousands separators, e.g. "1,250.50". */
data class WalletData(val balance: String?)
/**
 * Returned by the balance check and by payment/update.
 */
data class WalletResponse(val success: Boolean, val message: String?, val data: WalletData?)

/** The answer to placeBid and to a batch of bids: the balance left after them. */
data class BidResponse(val success: Boolean, val message: String?, val data: WalletData?)

data class UserData(@SerializedName("user_id") val userId: Int, val name: String?, val mobile: String?)
/**
 * data is null when the server sends no user, whatever success says.
 */
data class AuthResponse(val success: Boolean, val message: String?, val data: UserData?)

data class BankDetails(
    val holder: String?,
    val account: String?,
    val ifsc: String?,
    val bank: String?,
    val branch: String?
)
/**
 * A null data means no saved details, and BankDetailsActivity then leaves its fields empty.
 */
data class BankDetailsResponse(val success: Boolean, val message: String?, val data: BankDetails?)

data class PaymentData(@SerializedName("upi_id") val upiId: String?, @SerializedName("payee_name") val payeeName: String?)
/**
 * upiId and payeeName name who a UPI payment goes to.
 */
data class PaymentDetailsResponse(val success: Boolean, val message: String?, val data: PaymentData?)

data class TransactionItem(
    val type: String?,
    val amount: String?,
    val description: String?,
    @SerializedName("created_at") val createdAt: String?
)
/**
 * Unlike games or results, data here is a bare list rather than an object holding one.
 */
data class TransactionsResponse(val success: Boolean, val message: String?, val data: List<TransactionItem>?)

/** A placed bid, or a winning one, as the history sections list them. */
data class HistoryItem(
    @SerializedName("game_name") val gameName: String?,
    @SerializedName("game_type") val gameType: String?,
    val session: String?,
    val number: String?,
    val amount: String?,
    @SerializedName("win_amount") val winAmount: String?,
    @SerializedName("created_at") val createdAt: String?
)
/**
 * winAmount is set for winning entries, and for placed bids it may be null.
 */
data class HistoryResponse(val success: Boolean, val message: String?, val data: List<HistoryItem>?)

data class RateItem(val name: String?, val rate: String?)
/**
 * Rates come as name and rate text pairs, both nullable.
 */
data class RatesResponse(val success: Boolean, val message: String?, val data: List<RateItem>?)
