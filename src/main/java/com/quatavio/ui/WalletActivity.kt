/*
 * Builds the funds screen: six action cards inflated into the base activity's content container,
 * each playing a short press animation before opening another screen or running a wallet action,
 * plus a wallet balance requested from the server. onCreate sets up the toolbar and cards, hides
 * the progress and empty views, and requests the balance. onResume requests it again, so the
 * balance refreshes whenever the screen returns; on first launch both calls run. Balance requests
 * run on the IO dispatcher and pass their outcome to setBalance or showError on the main thread.
 */
package com.quatavio.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.bids.ClickDispatcher
import app.bids.WalletBankDetailsAction
import app.bids.WalletBankHistoryAction
import app.bids.WalletWithdrawHistoryAction
import app.dispatch.DispatchRunnable
import com.google.android.material.card.MaterialCardView
import com.quatavio.R
import com.quatavio.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storage.UserPrefManager

class WalletActivity : ToolbarActivity() {
    private lateinit var prefManager: UserPrefManager

    override val navItemId = R.id.nav_funds
    override val navKey = "FUNDS"
    override val bottomNavItemId = R.id.bottom_wallet
    override val subtitle = ""

    private lateinit var cardAddFunds: MaterialCardView
    private lateinit var cardWithdrawFunds: MaterialCardView
    private lateinit var cardAddHistory: MaterialCardView
    private lateinit var cardWithdrawHistory: MaterialCardView
    private lateinit var cardBankDetails: MaterialCardView
    private lateinit var cardBankChangeHistory: MaterialCardView

    /**
     * Kept as a plain Java-visible field so code outside this class can reach the six cards in
     * order.
     */
    @JvmField
    val cardViews = mutableListOf<MaterialCardView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = UserPrefManager(this)

        // Style toolbar title
        val tvTitle = findViewById<TextView>(R.id.tvToolbarTitle)
        // Clears any shader on the title paint so the plain black color set below is what gets
        // drawn.
        tvTitle.paint.shader = null
        tvTitle.text = getString(R.string.funds_toolbar_title)
        tvTitle.setTextColor(Color.BLACK)
        tvTitle.textSize = 17f
        tvTitle.setTypeface(null, Typeface.BOLD)

        // The default action bar title is hidden because the custom tvToolbarTitle view shows the
        // title instead.
        actionBarCompat.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationIcon(R.drawable.ic_nav_back_dark)
        toolbar.setNavigationOnClickListener(ClickDispatcher(15, this))

        // Inflate screen content
        contentContainer?.let { container ->
            container.removeAllViews()
            // Inflated with attachToRoot false and then added by hand, after the container's old
            // views were removed.
            val contentView = LayoutInflater.from(this).inflate(R.layout.view_wallet_actions, container, false)
            container.addView(contentView)

            cardAddFunds            = contentView.findViewById(R.id.cardAddFunds)
            cardWithdrawFunds       = contentView.findViewById(R.id.cardWithdrawFunds)
            cardAddHistory          = contentView.findViewById(R.id.cardAddHistory)
            cardWithdrawHistory     = contentView.findViewById(R.id.cardWithdrawHistory)
            cardBankDetails         = contentView.findViewById(R.id.cardBankDetails)
            cardBankChangeHistory   = contentView.findViewById(R.id.cardBankChangeHistory)

            // Clearing first means the list holds exactly these six cards, with no duplicates if
            // this block runs again.
            cardViews.clear()
            cardViews.addAll(listOf(
                cardAddFunds, cardWithdrawFunds,
                cardAddHistory, cardWithdrawHistory,
                cardBankDetails, cardBankChangeHistory
            ))
            // Cards start fully transparent and 60 px below their resting place; DispatchRunnable
            // kind 13 slides them in (CardSlideRunnable) back to alpha 1 and offset 0.
            cardViews.forEach { it.alpha = 0f; it.translationY = 60f }
            // Posted on the main looper 100 ms later, after the cards above were already made
            // transparent and offset.
            Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(13, this), 100)

            setCardClickListener(cardAddFunds)          { launchScreen(AddFundsActivity::class.java) }
            setCardClickListener(cardWithdrawFunds)     { launchScreen(WithdrawFundsActivity::class.java) }
            setCardClickListener(cardAddHistory)        { launchScreen(DepositHistoryActivity::class.java) }
            setCardClickListener(cardWithdrawHistory)   { WalletWithdrawHistoryAction(this).invoke() }
            setCardClickListener(cardBankDetails)       { WalletBankDetailsAction(this).invoke() }
            setCardClickListener(cardBankChangeHistory) { WalletBankHistoryAction(this).invoke() }
        }

        fetchBalance()
        // Both views are hidden right away, without waiting for the balance request to finish.
        progressView.visibility = View.GONE
        emptyView.visibility = View.GONE
    }

    /**
     * Each tap shrinks the card to 96% over 80 ms, then grows it back over 80 ms, and only then
     * calls onClick. The action therefore starts about 160 ms after the tap.
     */
    private fun setCardClickListener(card: MaterialCardView, onClick: () -> Unit) {
        card.setOnClickListener {
            card.animate()
                .scaleX(0.96f)
                .scaleY(0.96f)
                .setDuration(80)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction {
                    card.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(80)
                        .setInterpolator(DecelerateInterpolator())
                        .withEndAction { onClick() }
                        .start()
                }
                .start()
        }
    }

    private fun launchScreen(target: Class<*>) {
        val intent = Intent(this, target)
        // Every screen opened this way gets from_wallet set to true, which lets it tell that it
        // was reached from this screen.
        intent.putExtra("from_wallet", true)
        startActivity(intent)
    }

    companion object {
        // For the Wallet*Action classes: WalletActivity.launchScreen(activity, X.class).
        @JvmStatic
        fun launchScreen(activity: WalletActivity, target: Class<*>) = activity.launchScreen(target)
    }

    private fun fetchBalance() {
        // With no stored mobile number, no request is made and the shown balance is left as it is.
        val mobile = prefManager.getMobile() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService
                    .getWalletBalance(mapOf("mobile" to mobile))

                // The response is handled on the main thread because setBalance and showError work
                // with views.
                withContext(Dispatchers.Main) {
                    val body = response.body()
                    when {
                        // Cases: a 2xx reply with success true passes the balance, which may be
                        // null, to setBalance. A 2xx reply with success false or no body shows the
                        // server's message or a fallback. Any other status shows the code; for
                        // example, a 500 gives "Wallet fetch failed: 500".
                        response.isSuccessful -> {
                            if (body?.success == true) {
                                setBalance(body.data?.balance)
                            } else {
                                showError(body?.message ?: "Could not fetch wallet")
                            }
                        }
                        else -> showError("Wallet fetch failed: ${response.code()}")
                    }
                }
            } catch (e: Exception) {
                // Any exception from the request or from reading its result ends here with one
                // generic message, and the exception itself is not shown.
                withContext(Dispatchers.Main) { showError("Network error while fetching wallet balance") }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen so the balance reflects deposits or withdrawals made
        // on the screens opened from here.
        fetchBalance()
    }
}
