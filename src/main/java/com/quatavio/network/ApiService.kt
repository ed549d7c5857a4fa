/*
 * Declares the backend's endpoints as Retrofit suspend functions, each a POST whose map body the
 * client's Gson converter turns into a JSON object. Each returns a Retrofit Response, so callers
 * check isSuccessful and body() themselves, then the body's own success flag. Network and parsing
 * failures are thrown instead, and callers catch them. The paths have no leading slash, so
 * Retrofit resolves them under the base URL's path rather than the host root.
 */
package com.quatavio.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The backend's calls; each takes a JSON object of named values. */
interface ApiService {
    @POST("results")
    suspend fun getResults(@Body body: Map<String, String>): Response<ResultsResponse>

    @POST("settings")
    suspend fun getSettings(@Body body: Map<String, String>): Response<SettingsResponse>

    @POST("games")
    suspend fun getGames(@Body body: Map<String, String>): Response<GamesResponse>

    @POST("notifications")
    suspend fun getNotifications(@Body body: Map<String, String>): Response<NotificationsResponse>

    @POST("contact")
    suspend fun getContact(@Body body: Map<String, String>): Response<ContactResponse>

    @POST("wallet/balance")
    suspend fun getWalletBalance(@Body body: Map<String, String>): Response<WalletResponse>

    @POST("bids/place")
    suspend fun placeBid(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<BidResponse>

    @POST("bids/batch")
    suspend fun placeBids(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<BidResponse>

    @POST("auth/login")
    suspend fun login(@Body body: Map<String, String>): Response<AuthResponse>

    /**
     * This reply has only success and message, with no data.
     */
    @POST("auth/otp")
    suspend fun requestOtp(@Body body: Map<String, String>): Response<ApiResponse>

    @POST("auth/register")
    suspend fun register(@Body body: Map<String, String>): Response<AuthResponse>

    @POST("auth/change-password")
    suspend fun changePassword(@Body body: Map<String, String>): Response<ApiResponse>

    @POST("support/request")
    suspend fun supportRequest(@Body body: Map<String, String>): Response<ApiResponse>

    @POST("bank/get")
    suspend fun getBankDetails(@Body body: Map<String, String>): Response<BankDetailsResponse>

    @POST("bank/save")
    suspend fun saveBankDetails(@Body body: Map<String, String>): Response<ApiResponse>

    @POST("payment/details")
    suspend fun getPaymentDetails(@Body body: Map<String, String>): Response<PaymentDetailsResponse>

    /**
     * Answers with WalletResponse, the same shape getWalletBalance returns, so the reply carries a
     * balance.
     */
    @POST("payment/update")
    suspend fun updateBalance(@Body body: Map<String, String>): Response<WalletResponse>

    @POST("transactions")
    suspend fun getTransactions(@Body body: Map<String, String>): Response<TransactionsResponse>

    @POST("history")
    suspend fun getHistory(@Body body: Map<String, String>): Response<HistoryResponse>

    @POST("starline/rates")
    suspend fun getStarlineRates(@Body body: Map<String, String>): Response<RatesResponse>
}
