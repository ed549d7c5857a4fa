/*
 * Lists results under the toolbar. In onCreate it builds a vertical list and requests results with
 * a limit of "200". Each result becomes one text line, and the lines are sorted with
 * ResultComparator before they are added. A failed request counts as no results.
 */
package com.quatavio.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.bids.ResultComparator
import app.bids.ResultEntry
import com.quatavio.network.RetrofitClient
import kotlinx.coroutines.launch

/** The "All Results" screen, opened from the home screen's All Results button: today's results by market name. */
class ResultsActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The title must be set before super.onCreate, which copies it into the toolbar title
        // view.
        title = "All Results"
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 16, 32, 16) }
        contentContainer?.addView(list)
        lifecycleScope.launch {
            // Any exception, including a network failure, gives an empty list, so the empty view
            // shows instead of an error message.
            val results = try {
                RetrofitClient.apiService.getResults(mapOf("limit" to "200")).body()?.data?.results.orEmpty()
            } catch (e: Exception) {
                emptyList()
            }
            // The progress view is hidden after the request, whether it succeeded or failed.
            progressView.visibility = View.GONE
            emptyView.visibility = if (results.isEmpty()) View.VISIBLE else View.GONE
            // A missing panna shows as "***" and a missing digit as "*", e.g. "MILAN DAY  123-6*-***".
            results.map {
                val summary = "${it.openPanna ?: "***"}-${it.openDigit ?: "*"}${it.closeDigit ?: "*"}-${it.closePanna ?: "***"}"
                ResultEntry("${it.gameName}  $summary", it.gameName)
            }.sortedWith(ResultComparator<ResultEntry>()).forEach { entry ->
                list.addView(TextView(this@ResultsActivity).apply { text = entry.text; textSize = 16f; setPadding(0, 12, 0, 12) })
            }
        }
    }
}
