package com.quatavio.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.bids.AddFundsDelayedRunnable
import app.bids.ClickDispatcher
import app.bids.HandleUpiResponseCoroutine
import app.bids.UpiCardClickListener
import app.bids.fetchContactInfo
import app.dispatch.DispatchRunnable
import com.google.android.material.card.MaterialCardView
import com.quatavio.R
import com.quatavio.network.RetrofitClient
import kotlinx.coroutines.launch
import storage.UserPrefManager
import util.UiHelper

/** Add funds: an amount, a UPI app to pay with, and the server's notices; the paid amount is credited. */
class AddFundsActivity : ToolbarActivity() {
    lateinit var prefManager: UserPrefManager
    lateinit var notificationsContainer: LinearLayout
    private lateinit var etAmount: EditText

    /** Package of the UPI app whose card was tapped; null until one is. */
    @JvmField
    var selectedUpiCode: String? = null

    /** The payment being made: its amount and the UPI id paid to (set by AddFundsSubmitTask). */
    var amount: Int? = null
    var upiId: String = ""
    var whatsappNumber: String = ""

    private val handler = Handler(Looper.getMainLooper())

    /** Opens the UPI app; its answer goes to onUpiResult. */
    val upiPayment = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onUpiResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        title = getString(R.string.add_funds_title)
        super.onCreate(savedInstanceState)
        prefManager = UserPrefManager(this)

        val contentView = LayoutInflater.from(this).inflate(R.layout.activity_add_funds, contentContainer, false)
        contentContainer?.addView(contentView)
        etAmount = findViewById(R.id.etAmount)
        notificationsContainer = findViewById(R.id.notificationsContainer)
        progressView.visibility = View.GONE

        // One card per UPI app; the code of each is the app's package.
        val upiViews = listOf(
            "com.google.android.apps.nbu.paisa.user" to findViewById<MaterialCardView>(R.id.cardGpay),
            "com.phonepe.app" to findViewById<MaterialCardView>(R.id.cardPhonepe),
            "net.one97.paytm" to findViewById<MaterialCardView>(R.id.cardPaytm),
            "in.org.npci.upiapp" to findViewById<MaterialCardView>(R.id.cardBhim),
        )
        upiViews.forEach { (code, card) -> card.setOnClickListener(UpiCardClickListener(this, code, upiViews, card)) }

        findViewById<View>(R.id.btnProceed).setOnClickListener(ClickDispatcher(etAmount, 0, this))
        findViewById<View>(R.id.btnWhatsapp).setOnClickListener { openWhatsApp() }

        fetchContactInfo()
        // Shortly after opening: the balance is checked (kind 0), then the notices are listed (kind 1).
        handler.postDelayed(AddFundsDelayedRunnable(this, 0), 300)
        handler.postDelayed(AddFundsDelayedRunnable(this, 1), 600)
    }

    fun showMessage(message: String) = UiHelper.showMessage(this, message)

    /** Shows the payment's outcome and checks the balance again a moment later. */
    fun showPaymentResult(message: String) {
        showMessage(message)
        handler.postDelayed(AddFundsDelayedRunnable(this, 0), 500)
    }

    /** The UPI app's answer ("response": e.g. "txnId=T1&Status=SUCCESS"); none means the payment was cancelled. */
    private fun onUpiResult(result: ActivityResult) {
        val fields = result.data?.getStringExtra("response").orEmpty().split("&")
            .map { it.split("=", limit = 2) }
            .filter { it.size == 2 }
            .associate { it[0].lowercase() to it[1] }
        val status = fields["status"]?.lowercase() ?: "cancelled"
        val transactionId = fields["txnid"] ?: ""
        lifecycleScope.launch { HandleUpiResponseCoroutine(this@AddFundsActivity, status, transactionId).run() }
    }

    /** Shows the wallet balance from the server in the toolbar. */
    fun runDelayedCheck() {
        val mobile = prefManager.getMobile() ?: return
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                val body = response.body()
                if (response.isSuccessful && body?.success == true) setBalance(body.data?.balance)
            } catch (e: Exception) {
                // The balance shown stays as it was.
            }
        }
    }

    /** Rebuilds the notices list (DispatchRunnable kind 7 skips it once the screen is closing). */
    fun runDelayedUpdate() {
        handler.post(DispatchRunnable(7, this))
    }

    /** Lists the server's notifications, newest first, one line each. */
    fun refreshNotifications() {
        val userId = prefManager.prefs.getInt("user_id", 0)
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.getNotifications(
                    mapOf("user_id" to userId.toString(), "last_seen_id" to "0")
                )
                response.body()?.data?.notifications.orEmpty().forEach { item ->
                    notificationsContainer.addView(TextView(this@AddFundsActivity).apply {
                        text = "${item.title ?: ""}: ${item.message ?: ""}"
                        setPadding(0, 8, 0, 8)
                    })
                }
            } catch (e: Exception) {
                // The list stays empty when the request fails.
            }
        }
    }

    /** Opens a WhatsApp chat with the support number (digits only in the wa.me link). */
    private fun openWhatsApp() {
        if (whatsappNumber.isBlank()) {
            showMessage("WhatsApp support not available")
            return
        }
        val digits = whatsappNumber.replace("[^0-9]".toRegex(), "")
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$digits")))
    }
}
