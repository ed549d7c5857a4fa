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
        val mobile = prefManager.getMobile() ?: return
        loadRows(transactionsContainer, "Network error while loading passbook") {
            val response = RetrofitClient.apiService.getTransactions(mapOf("mobile" to mobile, "date" to date))
            // An answer for a day no longer shown is dropped.
            if (tvDate.text != date) null
            else response.body()?.data.orEmpty().map { item ->
                val sign = if (item.type == "credit") "+" else "-"
                "$sign₹${item.amount}  ${item.description ?: ""}  ${item.createdAt ?: ""}"
            }
        }
    }
}

/**
 * Lists the rows that [load] gets from the server in [container], one line each; the empty view shows when
 * there are none. A null answer (one no longer wanted) is dropped; a failed request shows [error].
 */
fun ToolbarActivity.loadRows(container: LinearLayout, error: String, load: suspend () -> List<String>?) {
    container.removeAllViews()
    emptyView.visibility = View.GONE
    progressView.visibility = View.VISIBLE
    lifecycleScope.launch {
        try {
            val rows = load() ?: return@launch
            rows.forEach { container.addView(TextView(this@loadRows).apply { text = it; setPadding(0, 8, 0, 8) }) }
            emptyView.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            showError(error)
        }
        progressView.visibility = View.GONE
    }
}
