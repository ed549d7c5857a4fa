package com.quatavio.ui

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import app.bids.ChartWebChromeClient
import app.bids.ChartWebViewClient
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R

/**
 * One market's chart page (extras chart_url and game_name). Progress shows while the page loads; once the restyling
 * script has run the page shows (ChartWebViewClient, ChartScriptCallback).
 */
class ChartActivity : ToolbarActivity() {
    lateinit var webView: WebView
    lateinit var progressBar: View

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("game_name") ?: getString(R.string.chart_title)
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.activity_chart, contentContainer, true)
        toolbar.setNavigationIcon(R.drawable.ic_nav_back_dark)
        // Back, as the system back button does.
        toolbar.setNavigationOnClickListener(ViewClickDispatcher(5, this))

        webView = findViewById(R.id.webView)
        // The toolbar shell's progress is the page's; it stays hidden until a page starts loading.
        progressBar = progressView
        progressBar.visibility = View.GONE
        // The restyling script needs JavaScript.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = ChartWebViewClient(this)
        webView.webChromeClient = ChartWebChromeClient()
        intent.getStringExtra("chart_url")?.let { webView.loadUrl(it) }
    }
}
