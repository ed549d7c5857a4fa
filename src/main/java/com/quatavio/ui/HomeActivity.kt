package com.quatavio.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.quatavio.R
import com.quatavio.network.RetrofitClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeActivity : AppCompatActivity() {

    private lateinit var gamesContainer: LinearLayout

    private var fallbackText       : String? = null
    private var memberNameText     : String  = ""
    private var memberCoinsText    : String  = "0.00"
    private var currentMarketTab   : String  = "es"
    private var currentLanguage    : String  = "English"
    private var currentTranslations: Map<String, String> = emptyMap()
    private var gamesJson          : String? = null
    private var shareLinkText      : String  = ""
    private var isDataLoading      : Boolean = false


    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        window.statusBarColor =
            androidx.core.content.ContextCompat.getColor(this, R.color.white)
        gamesContainer = findViewById(R.id.home_games_container)

        // Restore translations and language saved from earlier sessions.
        loadPersistedDataForUI()

        // Listeners are set after translations are restored, so a tap before the network load
        // still passes the saved strings.
        findViewById<LinearLayout>(R.id.home_my_account_btn).setOnClickListener {
            openAccount()
        }
        findViewById<LinearLayout>(R.id.home_my_bids_btn).setOnClickListener {
            openDepositHistory()
        }
        findViewById<LinearLayout>(R.id.home_market_toggle).setOnClickListener {
            openMarketToggle()
        }
        findViewById<LinearLayout>(R.id.home_help_btn).setOnClickListener {
            openHelpMenu()
        }
        findViewById<LinearLayout>(R.id.home_all_results_btn).setOnClickListener {
            openResults()
        }
        findViewById<LinearLayout>(R.id.home_all_games_btn).setOnClickListener {
            openAllGames()
        }

        setupNavigation()
        loadData()
        setActiveNav("Home")
    }

    // ── Data loading ──────────────────────────────────────────────────────────

    private fun loadPersistedDataForUI() {
        val savedPrefs = getSharedPreferences("app_settings_prefs", Context.MODE_PRIVATE)
        currentTranslations = TranslationManager.parseSavedTranslations(savedPrefs)

        currentLanguage = getSavedLanguageName(this)

    }

    /**
     * Loads the latest results; retries after 1.5 s on failure until
     * [maxAttempts] is reached, then calls [onComplete].
     */
    private fun fetchResults(attempt: Int, onComplete: (() -> Unit)?) {
        val maxAttempts = 3
        // Each retry launches a fresh coroutine from the main thread. Starting at attempt 1, at
        // most 3 requests run with 1.5 s between them, about 3 s of waiting in all. lifecycleScope
        // cancels pending retries when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getResults(mapOf("limit" to "200"))
                if (response.isSuccessful) {
                    val body = response.body()
                    // A 2xx reply whose body is missing or not marked success is treated like a
                    // failure and retried.
                    if (body != null && body.success) {
                        withContext(Dispatchers.Main) {
                            showResults(body)
                            // onComplete runs once per chain: either here on success or after the
                            // last attempt fails.
                            onComplete?.invoke()
                        }
                    } else if (attempt < maxAttempts) {
                        delay(1500)
                        withContext(Dispatchers.Main) { fetchResults(attempt + 1, onComplete) }
                    } else {
                        withContext(Dispatchers.Main) { onComplete?.invoke() }
                    }
                } else if (attempt >= maxAttempts) {
                    withContext(Dispatchers.Main) { onComplete?.invoke() }
                } else {
                    delay(1500)
                    withContext(Dispatchers.Main) { fetchResults(attempt + 1, onComplete) }
                }
            } catch (e: Exception) {
                if (attempt >= maxAttempts) {
                    withContext(Dispatchers.Main) { onComplete?.invoke() }
                } else {
                    delay(1500)
                    withContext(Dispatchers.Main) { fetchResults(attempt + 1, onComplete) }
                }
            }
        }
    }

    /**
     * Loads the app settings and stores them in "app_settings_prefs";
     * retries after 1.5 s on failure until [maxAttempts] is reached.
     */
    private fun fetchSettings(attempt: Int) {
        val maxAttempts = 3
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getSettings(emptyMap())
                val body = response.body()
                // The request counts as successful only when the HTTP call succeeds and the body
                // reports success. A successful reply with null data writes nothing and is not
                // retried.
                if (response.isSuccessful && body?.success == true) {
                    body.data?.let { data ->
                        val editor = getSharedPreferences("app_settings_prefs", Context.MODE_PRIVATE).edit()
                        // Values that are missing or not plain integers fall back to the defaults.
                        // For example, "100.5" fails toIntOrNull, so 100 is stored.
                        editor.putInt("min_deposit", data.minDeposit?.toIntOrNull() ?: 100)
                        editor.putInt("max_deposit", data.maxDeposit?.toIntOrNull() ?: 50000)
                        editor.putInt("min_withdraw", data.minWithdraw?.toIntOrNull() ?: 500)
                        editor.putInt("max_withdraw", data.maxWithdraw?.toIntOrNull() ?: 50000)
                        editor.putInt("min_transfer", data.minTransfer?.toIntOrNull() ?: 100)
                        editor.putInt("max_transfer", data.maxTransfer?.toIntOrNull() ?: 10000)
                        editor.putInt("min_bid", data.minBid?.toIntOrNull() ?: 10)
                        editor.putInt("max_bid", data.maxBid?.toIntOrNull() ?: 10000)
                        editor.putInt("welcome_bonus", data.welcomeBonus?.toIntOrNull() ?: 0)
                        editor.putString("withdraw_open_time", data.withdrawOpenTime ?: "09:00")
                        editor.putString("withdraw_close_time", data.withdrawCloseTime ?: "18:00")
                        editor.putString("share_link", data.shareLink ?: "")
                        editor.putString("website", data.website ?: "")
                        // Written with the rest so that readers can tell how old the saved limits
                        // are.
                        editor.putLong("last_fetch_time", System.currentTimeMillis())
                        editor.apply()
                        Log.d(
                            "HomeActivity",
                            "Settings saved: minBid=${data.minBid}, maxBid=${data.maxBid}, minWithdraw=${data.minWithdraw}"
                        )
                        // The field is read by UI code, so it is assigned on the main thread.
                        withContext(Dispatchers.Main) {
                            shareLinkText = data.shareLink ?: ""
                        }
                    }
                } else if (attempt < maxAttempts) {
                    delay(1500)
                    withContext(Dispatchers.Main) { fetchSettings(attempt + 1) }
                }
            } catch (e: Exception) {
                Log.e("HomeActivity", "Error fetching settings: ${e.message}")
                // After the last failed attempt the previous values in "app_settings_prefs" are
                // left as they were.
                if (attempt < maxAttempts) {
                    delay(1500)
                    withContext(Dispatchers.Main) { fetchSettings(attempt + 1) }
                }
            }
        }
    }

    fun applyTranslation(translations: Map<String, String?>) {
        // Null values become empty strings. If "marketCloseFallback" is present but null,
        // fallbackText becomes "" rather than null.
        val nonNullTranslations = translations.mapValues { it.value ?: "" }
        fallbackText        = nonNullTranslations["marketCloseFallback"]
        currentTranslations = nonNullTranslations
        // This runs only after games JSON has been cached; before that there is nothing to
        // rebuild.
        gamesJson?.let { gamesAdapter.loadFromJson(it, getString(R.string.home_bet_btn)) }
        gamesAdapter.updateTranslations(nonNullTranslations)
        (rv.adapter as? GroupedGamesAdapter)?.updateTranslations(nonNullTranslations)
        (leftRV.adapter as? LeftGamesAdapter)?.updateTranslations(nonNullTranslations)
        (middleRV.adapter as? MiddleGamesAdapter)?.updateTranslations(nonNullTranslations)
        (rightRV.adapter as? LeftGamesAdapter)?.updateTranslations(nonNullTranslations)

        // currentLanguage changes only when the key is present. A present but null value sets it
        // to "".
        nonNullTranslations["language"]?.let { lang ->
            currentLanguage = lang
        }

        // ── Persist language preference ───────────────────────────────────
        // Always read from the API response — never fall back to the stored value.
        val langCode = nonNullTranslations["language"] ?: ""
        // An empty or missing language counts as English. The comparison ignores case, so
        // "english" also matches.
        val useEnglish = langCode.isEmpty() || langCode.equals("English", ignoreCase = true)

        // 1. Monolingual flag — written to "language_prefs"
        getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("useEnglish", useEnglish)
            .apply()

        // 2. Discrete language code — written to "app_language_prefs"
        getSharedPreferences("app_language_prefs", Context.MODE_PRIVATE)
            .edit()
            .putString("lang_code", langCode.ifEmpty { "English" })
            .apply()
    }

    /**
     * A thin wrapper so callers here can pass overrides without naming the context.
     */
    private fun buildTranslations(
        overrides: Map<String, String> = emptyMap()
    ): Map<String, String> = TranslationManager.buildTranslations(this, overrides)

    // ── Navigation ────────────────────────────────────────────────────────────

    private fun openAccount() {
        startActivity(
            Intent(this, AccountActivity::class.java).apply {
                // Intent extras need a Serializable value. Copying into a HashMap also means later
                // changes to currentTranslations do not reach the started screen.
                putExtra("translations", HashMap(currentTranslations))
            }
        )
    }

    private fun openResults() {
        startActivity(
            Intent(this, ResultsActivity::class.java).apply {
                putExtra("translations", HashMap(currentTranslations))
            }
        )
    }

    private fun openAllGames() {
        startActivity(
            Intent(this, AllGamesActivity::class.java).apply {
                putExtra("translations", HashMap(currentTranslations))
            }
        )
    }

    private fun openDepositHistory() {
        startActivity(
            Intent(this, DepositHistoryActivity::class.java).apply {
                putExtra("translations", HashMap(currentTranslations))
            }
        )
    }

    private fun openMarketToggle() {
        startActivity(
            Intent(this, MarketActivity::class.java).apply {
                // The tab value is passed as is; it holds its initial "es" unless it is reassigned
                // elsewhere.
                putExtra("market_type", currentMarketTab)
                putExtra("translations", HashMap(currentTranslations))
            }
        )
    }

    private fun openHelpMenu() {
        startActivity(
            Intent(this, HelpActivity::class.java).apply {
                putExtra("translations", HashMap(currentTranslations))
            }
        )
    }

}
