package app.bids

import com.quatavio.network.RetrofitClient

/** Reports a UPI payment to the server (payment/update); run() tells whether the wallet was credited. */
class UpdateBalanceCoroutine(
    private val mobile: String,
    private val upiId: String,
    private val amount: Int,
    private val status: String,
    private val transactionId: String,
) {
    suspend fun run(): Boolean {
        return try {
            val response = RetrofitClient.apiService.updateBalance(
                mapOf(
                    "mobile" to mobile,
                    "upi_id" to upiId,
                    "amount" to amount.toString(),
                    "status" to status,
                    "transaction_id" to transactionId,
                )
            )
            // Credited only when the reply is a 2xx with success true.
            response.isSuccessful && response.body()?.success == true
        } catch (e: Exception) {
            // A request that fails counts as not credited.
            false
        }
    }
}
