package com.quatavio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.bids.ClickDispatcher
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R
import com.quatavio.network.RetrofitClient
import kotlinx.coroutines.launch
import storage.UserPrefManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Passbook: the wallet's credits and debits of one day; the arrows step a day back or forward. */
class PassbookActivity : ToolbarActivity() {
    /** The day shown (today on opening). */
    @JvmField
    val selectedDate: Calendar = Calendar.getInstance()

    private lateinit var prefManager: UserPrefManager
    private lateinit var tvDate: TextView
    private lateinit var transactionsContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        title = getString(R.string.passbook_title)
        super.onCreate(savedInstanceState)
        prefManager = UserPrefManager(this)

        val contentView = LayoutInflater.from(this).inflate(R.layout.activity_passbook, contentContainer, false)
        contentContainer?.addView(contentView)
        tvDate = findViewById(R.id.tvDate)
        transactionsContainer = findViewById(R.id.transactionsContainer)
        findViewById<View>(R.id.btnPrevDay).setOnClickListener(ClickDispatcher(11, this))
        findViewById<View>(R.id.btnNextDay).setOnClickListener(ViewClickDispatcher(16, this))

        loadTransactions()
    }

    /** Shows selectedDate and lists its transactions from the server, e.g. "+₹500.00  Deposit via UPI". */
    fun loadTransactions() {
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate.time)
        tvDate.text = date
        transactionsContainer.removeAllViews()
        emptyView.visibility = View.GONE
        val mobile = prefManager.getMobile() ?: return
        progressView.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.getTransactions(mapOf("mobile" to mobile, "date" to date))
                // An answer for a day no longer shown is dropped.
                if (tvDate.text != date) return@launch
                val items = response.body()?.data.orEmpty()
                items.forEach { item ->
                    val sign = if (item.type == "credit") "+" else "-"
                    transactionsContainer.addView(TextView(this@PassbookActivity).apply {
                        text = "$sign₹${item.amount}  ${item.description ?: ""}  ${item.createdAt ?: ""}"
                        setPadding(0, 8, 0, 8)
                    })
                }
                emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                showError("Network error while loading passbook")
            }
            progressView.visibility = View.GONE
        }
    }
}
