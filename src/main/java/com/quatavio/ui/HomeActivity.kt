/*
 * Runs the home screen: it builds the drawer, the bottom bar, a wallet header and a list of games,
 * then fills them from several network loads started in onCreate, again on pull-to-refresh, and
 * partly again in onResume. The results and settings loads shown here retry up to a fixed count
 * and switch to the main thread before touching views or adapters. Settings from the server are
 * written to shared preferences, and their translations are pushed into GamesAdapter. GamesAdapter
 * draws shimmer placeholders until games arrive, then builds each row's status and result summary
 * from the game's own result or the shared resultCache. A withdrawal outcome can arrive as a
 * broadcast, listened for only between onResume and onPause, or as extras on the launching intent,
 * and both paths end in the same animated dialog.
 */
package com.quatavio.ui

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import org.json.JSONObject
import com.quatavio.network.Game
import com.quatavio.network.RetrofitClient
import com.quatavio.network.ResultItem
import com.quatavio.network.ResultsResponse
import com.quatavio.R

import bids.BottomTabListener
import bids.ChartClickListener
import bids.GameStatusHelper
import bids.HomeUiCallbacks
import bids.PulseAnimatorListener
import bids.ResultClickListener
import bids.ScreenSetup
import app.bids.HomeRefreshAction
import app.bids.HomeReloadAction
import app.bids.HomeUpdateAction
import app.bids.SessionState
import app.bids.fetchWallet
import app.dispatch.DispatchRunnable
import com.quatavio.ui.ToolbarActivity
import storage.UserPrefManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The views below are lateinit and assigned in onCreate, so code that reads them must run after
 * onCreate has reached their lookup.
 */
class HomeActivity : ToolbarActivity() {

    private lateinit var gamesContainer: LinearLayout

    private var fallbackText       : String? = null
    private var memberNameText     : String  = ""
    private var memberCoinsText    : String  = "0.00"
    /**
     * Passed as the "market_type" extra when the market screen opens; it stays "es" unless other
     * code assigns it, since it is public.
     */
    var marketType                 : String  = "es"
    /**
     * Set from saved settings in onCreate, then replaced by the "language" entry of each new
     * translation map in applyTranslation.
     */
    private var currentLanguage    : String  = "English"
    /**
     * Starts empty, is filled from saved preferences at startup, and is replaced by each settings
     * response; every open* method copies it into the intent of the screen it starts.
     */
    private var currentTranslations: Map<String, String> = emptyMap()
    private var gamesJson          : String? = null
    /**
     * Set on the main thread from the settings response; it is "" when the response has no share
     * link.
     */
    private var shareLinkText      : String  = ""
    private var isDataLoading      : Boolean = false
    // The grouped and column game lists are the one games list, rvGames.
    private val rv get() = rvGames
    private val leftRV get() = rvGames
    private val middleRV get() = rvGames
    private val rightRV get() = rvGames


    lateinit var drawerLayout: DrawerLayout
    lateinit var navigationView: NavigationView
    lateinit var bottomNavigation: BubbleBottomBar
    override lateinit var toolbar: Toolbar
    lateinit var tvWelcome: TextView
    lateinit var tvMobile: TextView
    lateinit var tvWalletBalance: TextView
    lateinit var btnAddMoney: View
    lateinit var btnWithdraw: View
    lateinit var btnWhatsapp: View
    var btnTelegram: View? = null
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var rvGames: RecyclerView
    lateinit var gamesAdapter: GamesAdapter
    lateinit var prefManager: UserPrefManager
    lateinit var notificationContainer: View
    lateinit var tvNotificationBadge: TextView

    val appName = "Market"
    /**
     * Read by openWhatsApp; a blank value makes the button show a toast instead of opening a chat.
     */
    var whatsappNumber: String = ""
    var telegramLink: String = ""

    /**
     * Count of refresh loads still running; the refresh listener sets it to 3 and
     * onRefreshStepDone counts it down to stop the spinner.
     */
    var pendingLoads = 0
    val resultCache = LinkedHashMap<String, ResultItem>()  // keyed by normalized name
    var searchQuery = ""

    /**
     * Reacts to any broadcast with a "type" extra, whatever its value. A status of exactly
     * "success" shows the success dialog, and any other or missing status shows the declined one.
     * A missing amount shows as 0. The wallet balance is reloaded in either case.
     */
    val withdrawReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.getStringExtra("type") != null) {
                val amount = intent.getStringExtra("amount") ?: "0"
                val status = intent.getStringExtra("status") ?: ""
                showWithdrawalResult(amount, status == "success")
                refreshWalletBalance()
            }
        }
    }

    // Stops the refresh indicator once every pending load has finished
    fun onRefreshStepDone() {
        // Clamped at zero, so more calls than started loads leave the count at 0 instead of going
        // negative. Example: with a count of 1, two calls give 0 and then 0, and the spinner is
        // turned off both times.
        pendingLoads = (pendingLoads - 1).coerceAtLeast(0)
        if (pendingLoads == 0) {
            swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Back first closes an open drawer. Only when the drawer is shut does it ask before leaving,
     * and "leave" calls finishAffinity, which finishes this activity and the ones below it in the
     * same task.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers()
        } else {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The transparent window background leaves only the inflated layout's own background
            // visible.
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            val view = layoutInflater.inflate(R.layout.dialog_exit_confirm, null)
            view.findViewById<TextView>(R.id.tvExitTitle).setText(R.string.exit_dialog_title_home)
            view.findViewById<TextView>(R.id.tvExitMessage).setText(R.string.exit_dialog_message_home)
            view.findViewById<TextView>(R.id.btnExitStay).setOnClickListener { dialog.dismiss() }
            view.findViewById<TextView>(R.id.btnExitLeave).setOnClickListener {
                dialog.dismiss()
                finishAffinity()
            }
            dialog.setContentView(view)
            // The dialog takes 85% of the screen width, e.g. 918 px on a 1080 px wide screen, and
            // is as tall as its content.
            val width = (resources.displayMetrics.widthPixels * 0.85).toInt()
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.show()
            // The window starts at 80% size and fully transparent, then grows to full size and
            // opacity with a slight overshoot over 280 ms.
            dialog.window?.decorView?.apply {
                scaleX = 0.8f; scaleY = 0.8f; alpha = 0f
                animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(280).setInterpolator(OvershootInterpolator(1.1f)).start()
            }
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters here. Saved translations are read first so the buttons below pass them on.
        // prefManager must exist before the header and wallet reads. gamesAdapter is created
        // before loadData because the settings response calls applyTranslation, which uses the
        // lateinit adapter.
        super.onCreate(savedInstanceState)
        // The layout and most views are found by resource name at run time; a name that does not
        // exist resolves to id 0.
        setContentView(resources.getIdentifier("activity_home", "layout", packageName))
        window.statusBarColor =
            androidx.core.content.ContextCompat.getColor(this, R.color.white)
        gamesContainer = findViewById(R.id.home_games_container)

        // Restore translations and language saved from earlier sessions.
        loadPersistedDataForUI()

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

        prefManager = UserPrefManager(this)

        drawerLayout = findViewById(resources.getIdentifier("drawerLayout", "id", packageName))
        navigationView = findViewById(resources.getIdentifier("navigationView", "id", packageName))
        bottomNavigation = findViewById(resources.getIdentifier("bottomNavigation", "id", packageName))
        // Items are given to the bar here, before setupNavigation inflates its item views and
        // setActiveNav selects one by title.
        bottomNavigation.setItems(ActionScreen.bottomBarItems())
        toolbar = findViewById(resources.getIdentifier("toolbar", "id", packageName))
        tvWelcome = findViewById(resources.getIdentifier("tvWelcome", "id", packageName))
        tvMobile = findViewById(resources.getIdentifier("tvMobile", "id", packageName))
        tvWalletBalance = findViewById(resources.getIdentifier("tvWalletBalance", "id", packageName))
        swipeRefresh = findViewById(resources.getIdentifier("swipeRefreshHome", "id", packageName))
        btnAddMoney = findViewById(resources.getIdentifier("btnAddMoney", "id", packageName))
        btnWithdraw = findViewById(resources.getIdentifier("btnWithdraw", "id", packageName))
        btnWhatsapp = findViewById(resources.getIdentifier("btnWhatsapp", "id", packageName))
        // Kept nullable and used with ?. so a layout without this view still works; its click
        // opens the notifications screen.
        btnTelegram = findViewById<View>(resources.getIdentifier("btnTelegram", "id", packageName))

        // A TextView scrolls a marquee only while it is selected, so this starts the announcement
        // ticker when the layout uses marquee ellipsizing.
        findViewById<TextView>(R.id.tvAnnouncement)?.isSelected = true
        findViewById<View>(R.id.btnMainStarline)?.setOnClickListener { startActivity(Intent(this, MainStarlineActivity::class.java)) }
        findViewById<View>(R.id.btnMainJackpot)?.setOnClickListener { startActivity(Intent(this, MainGaliDisawarActivity::class.java)) }
        rvGames = findViewById(resources.getIdentifier("rvGames", "id", packageName))
        notificationContainer = findViewById(R.id.notificationContainer)
        tvNotificationBadge = findViewById(R.id.tvNotificationBadge)
        notificationContainer.setOnClickListener { startActivity(Intent(this, NotificationsActivity::class.java)) }
        ScreenSetup.apply(this)
        val ivHeadingLogo = findViewById<ImageView>(R.id.ivHeadingLogo)
        // Posting defers the redraw until after the first layout pass.
        ivHeadingLogo?.post {
            ivHeadingLogo.invalidate()
        }

        // Setup navigation drawer header info
        val header = navigationView.getHeaderView(0)
        val headerName = header.findViewById<TextView>(R.id.headerName)
        val headerMobile = header.findViewById<TextView>(R.id.headerMobile)
        val headerInitials = header.findViewById<TextView>(R.id.headerInitials)

        // The name falls back to "User" when none is saved. The initial is its first character in
        // upper case, so a saved "xyz" gives "X", and an empty saved name gives "U".
        val savedName = prefManager.prefs.getString("user_name", null) ?: "User"
        headerName.text = savedName
        headerMobile.text = prefManager.getMobile() ?: ""
        headerInitials?.text = savedName.firstOrNull()?.toString()?.uppercase() ?: "U"

        // Set user data
        val name = prefManager.prefs.getString("user_name", null) ?: "User"
        val mobile = prefManager.getMobile() ?: ""
        tvWelcome.text = "Welcome, $name!"
        tvMobile.text = mobile

        // Quick action buttons
        btnAddMoney.setOnClickListener {
            startActivity(Intent(this, AddFundsActivity::class.java))
        }

        btnWithdraw.setOnClickListener {
            startActivity(Intent(this, WithdrawFundsActivity::class.java))
        }

        btnWhatsapp.setOnClickListener {
            openWhatsApp()
        }

        btnTelegram?.setOnClickListener {
            startActivity(Intent(this, NotificationsActivity::class.java))
        }

        // Pull to refresh
        swipeRefresh.isEnabled = true
        // Five loads start but pendingLoads is set to 3, the number of calls here that are given a
        // completion action; loadGames and loadNotifications run without one. Every load restarts
        // from attempt 0.
        swipeRefresh.setOnRefreshListener {
            pendingLoads = 3
            refreshWalletBalance(0, HomeRefreshAction(this))
            loadGames(0)
            loadNotifications(0)
            loadLatestResults(0, HomeReloadAction(this))
            loadGameStatuses(0, HomeUpdateAction(this))
        }
        swipeRefresh.setOnChildScrollUpCallback(HomeUiCallbacks(this))

        // Stores the messaging token as "firebase_token"; a failed request stores nothing.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) prefManager.prefs.edit().putString("firebase_token", task.result).apply()
        }

        // Must exist before loadData at the end of onCreate, since the responses update this
        // adapter.
        gamesAdapter = GamesAdapter()
        rvGames.layoutManager = LinearLayoutManager(this)
        rvGames.adapter = gamesAdapter

        // Show shimmer placeholders while data loads
        gamesAdapter.placeholderMode = true
        // In placeholder mode the adapter reports six shimmer rows whatever the list holds, until
        // loadFromJson turns the mode off.
        gamesAdapter.games.clear()
        gamesAdapter.notifyDataSetChanged()

        // Start add money button pulse animation
        val ivAddMoneyIcon = findViewById<ImageView>(R.id.ivAddMoneyIcon)
        if (ivAddMoneyIcon != null) {
            // The icon rises 6 px over 250 ms, then drops back with an overshoot over 400 ms. The
            // two run in sequence as one AnimatorSet, whose listener also receives the set itself.
            val bounceUp = ObjectAnimator.ofFloat(ivAddMoneyIcon, "translationY", 0f, -6f).apply {
                duration = 250; interpolator = DecelerateInterpolator()
            }
            val bounceDown = ObjectAnimator.ofFloat(ivAddMoneyIcon, "translationY", -6f, 0f).apply {
                duration = 400; interpolator = OvershootInterpolator(2f)
            }
            AnimatorSet().apply {
                playSequentially(bounceUp, bounceDown)
                addListener(PulseAnimatorListener(ivAddMoneyIcon, this@HomeActivity, this))
            }.also {
                it.start()
            }
        }

        // Posted so the bar lays itself out again after its first layout pass.
        bottomNavigation.post {
            bottomNavigation.requestLayout()
        }

        // Navigation is wired only after the toolbar, drawer and bottom bar are assigned, and the
        // "Home" tab is marked after setupNavigation has inflated the bar's item views.
        setupNavigation()
        loadData()
        setActiveNav("Home")
        // The rules dialog shows on every start until the user accepts it (DispatchRunnable kind 11).
        window.decorView.post(DispatchRunnable(11, this))
    }

    // ── Data loading ──────────────────────────────────────────────────────────

    private fun loadPersistedDataForUI() {
        // Reads the same "app_settings_prefs" file that fetchSettings writes, so translations from
        // an earlier settings response are in place before the first network reply.
        val savedPrefs = getSharedPreferences("app_settings_prefs", Context.MODE_PRIVATE)
        currentTranslations = TranslationManager.parseSavedTranslations(savedPrefs)

        currentLanguage = getSavedLanguageName(this)

    }

    /**
     * Loads the latest results; retries after 1.5 s on failure until
     * [maxAttempts] is reached, then calls [onComplete].
     */
    private fun fetchResults(attempt: Int, onComplete: (() -> Unit)?) {
        // attempt counts up from the caller's value. With loadLatestResults passing 0, a failing
        // server is asked at attempts 0, 1, 2 and 3 (four requests, 1.5 s apart) before onComplete
        // runs with nothing shown.
        val maxAttempts = 3
        // Each retry launches a fresh coroutine from the main thread rather than looping, so every
        // try is cancelled with the activity's lifecycle like the first one.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getResults(mapOf("limit" to "200"))
                if (response.isSuccessful) {
                    val body = response.body()
                    // A successful HTTP reply still counts as a failure when the body is missing
                    // or its success flag is false, and it is retried the same way.
                    if (body != null && body.success) {
                        withContext(Dispatchers.Main) {
                            showResults(body)
                            // onComplete is handed down through every retry and is called only
                            // here on success, or in a failure branch once the attempts run out.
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

    // Puts the results into resultCache and redraws the rows.
    private suspend fun showResults(body: ResultsResponse) = ApplyResultsCoroutine(this, body, null)

    /**
     * Loads the app settings and stores them in "app_settings_prefs";
     * retries after 1.5 s on failure until [maxAttempts] is reached.
     */
    private fun fetchSettings(attempt: Int) {
        // loadData starts this at 1, so at most three requests are made, 1.5 s apart. After the
        // last failure it stops quietly, with no callback, and the values saved earlier stay in
        // place.
        val maxAttempts = 3
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getSettings(emptyMap())
                val body = response.body()
                // A successful reply with no data object does nothing: no values are saved and no
                // retry follows.
                if (response.isSuccessful && body?.success == true) {
                    body.data?.let { data ->
                        val editor = getSharedPreferences("app_settings_prefs", Context.MODE_PRIVATE).edit()
                        // Each limit arrives as text, and a missing or non-integer value is saved
                        // as the fixed default beside it. For example, a minDeposit of "100.5"
                        // fails toIntOrNull and is stored as 100.
                        editor.putInt("min_deposit", data.minDeposit?.toIntOrNull() ?: 100)
                        editor.putInt("max_deposit", data.maxDeposit?.toIntOrNull() ?: 50000)
                        editor.putInt("min_withdraw", data.minWithdraw?.toIntOrNull() ?: 500)
                        editor.putInt("max_withdraw", data.maxWithdraw?.toIntOrNull() ?: 50000)
                        editor.putInt("min_transfer", data.minTransfer?.toIntOrNull() ?: 100)
                        editor.putInt("max_transfer", data.maxTransfer?.toIntOrNull() ?: 10000)
                        editor.putInt("min_bid", data.minBid?.toIntOrNull() ?: 10)
                        editor.putInt("max_bid", data.maxBid?.toIntOrNull() ?: 10000)
                        editor.putInt("welcome_bonus", data.welcomeBonus?.toIntOrNull() ?: 0)
                        // The times are stored as given, with no check of their format.
                        editor.putString("withdraw_open_time", data.withdrawOpenTime ?: "09:00")
                        editor.putString("withdraw_close_time", data.withdrawCloseTime ?: "18:00")
                        editor.putString("share_link", data.shareLink ?: "")
                        editor.putString("website", data.website ?: "")
                        // Saved where loadPersistedDataForUI reads them at the next start.
                        data.translations?.let { editor.putString("translations", JSONObject(it).toString()) }
                        // Records when this save happened, in epoch milliseconds, in the same
                        // apply() as the values.
                        editor.putLong("last_fetch_time", System.currentTimeMillis())
                        // apply() updates the in-memory preferences at once and writes the file in
                        // the background, so later reads in this process see the new values.
                        editor.apply()
                        Log.d(
                            "HomeActivity",
                            "Settings saved: minBid=${data.minBid}, maxBid=${data.maxBid}, minWithdraw=${data.minWithdraw}"
                        )
                        // Fields, views and adapters are touched only after switching back to the
                        // main thread.
                        withContext(Dispatchers.Main) {
                            shareLinkText = data.shareLink ?: ""
                            data.translations?.let { applyTranslation(it) }
                        }
                    }
                } else if (attempt < maxAttempts) {
                    delay(1500)
                    withContext(Dispatchers.Main) { fetchSettings(attempt + 1) }
                }
            } catch (e: Exception) {
                Log.e("HomeActivity", "Error fetching settings: ${e.message}")
                if (attempt < maxAttempts) {
                    delay(1500)
                    withContext(Dispatchers.Main) { fetchSettings(attempt + 1) }
                }
            }
        }
    }

    fun applyTranslation(translations: Map<String, String?>) {
        // Null values become "", so a key sent as null shows as empty text rather than falling
        // back to the English text in the adapter's lookup.
        val nonNullTranslations = translations.mapValues { it.value ?: "" }
        // Stays null when the map has no "marketCloseFallback" key.
        fallbackText        = nonNullTranslations["marketCloseFallback"]
        currentTranslations = nonNullTranslations
        // When a games JSON has been kept, it is parsed again so the rows are rebuilt; in every
        // case the next call redraws the rows with the new words.
        gamesJson?.let { gamesAdapter.loadFromJson(it, getString(R.string.home_bet_btn)) }
        gamesAdapter.updateTranslations(nonNullTranslations)
        (rv.adapter as? GroupedGamesAdapter)?.updateTranslations(nonNullTranslations)
        (leftRV.adapter as? LeftGamesAdapter)?.updateTranslations(nonNullTranslations)
        (middleRV.adapter as? MiddleGamesAdapter)?.updateTranslations(nonNullTranslations)
        (rightRV.adapter as? LeftGamesAdapter)?.updateTranslations(nonNullTranslations)

        nonNullTranslations["language"]?.let { lang ->
            currentLanguage = lang
        }

        // ── Persist language preference ───────────────────────────────────
        // Always read from the API response — never fall back to the stored value.
        val langCode = nonNullTranslations["language"] ?: ""
        // Example: "ENGLISH" or a missing language gives useEnglish true and lang_code "English",
        // while "fr" gives false and "fr".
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

    private fun buildTranslations(
        overrides: Map<String, String> = emptyMap()
    ): Map<String, String> = TranslationManager.buildTranslations(this, overrides)

    // ── Navigation ────────────────────────────────────────────────────────────

    private fun openAccount() {
        // The map is copied into a HashMap because putExtra takes a Serializable, which a plain
        // Map type is not; each open* method below passes the same kind of copy.
        startActivity(
            Intent(this, AccountActivity::class.java).apply {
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
                // The market screen also receives the current marketType.
                putExtra("market_type", marketType)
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

    // Sets up the toolbar, the drawer and the bottom bar.
    private fun setupNavigation() {
        // The toolbar must become the action bar before the drawer toggle below is attached to it.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The toggle ties the hamburger icon to the drawer, with app_name (looked up by name) as
        // both of its description strings. syncState sets the icon to match the drawer's current
        // state.
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar,
            resources.getIdentifier("app_name", "string", packageName),
            resources.getIdentifier("app_name", "string", packageName)
        )
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        // Make hamburger arrow black
        val amberColor = android.graphics.Color.parseColor("#000000")
        val drawerArrow = toggle.getDrawerArrowDrawable()
        // The paint is changed only when its colour differs, and invalidateSelf makes the arrow
        // redraw in black.
        if (amberColor != drawerArrow.paint.color) {
            drawerArrow.paint.color = amberColor
            drawerArrow.invalidateSelf()
        }

        // Navigation drawer item clicks
        navigationView.setNavigationItemSelectedListener(HomeUiCallbacks(this))

        // Bottom navigation
        bottomNavigation.inflateItemViews()
        bottomNavigation.setOnItemSelectedListener(BottomTabListener(this))
    }

    // Marks the bottom-bar tab titled [tab] as current ("Home" on this screen).
    private fun setActiveNav(tab: String) {
        // Looks up the first item with exactly this title; with no match the selection stays as it
        // was.
        ActionScreen.bottomBarItems().firstOrNull { it.title == tab }?.let { bottomNavigation.setSelectedItemId(it.id) }
    }

    // Starts every load of the screen: settings, wallet, games, contact links, results, statuses
    // and the unread count.
    private fun loadData() {
        // fetchSettings counts attempts from 1 and every other load from 0. None of these passes a
        // completion action, so pendingLoads is not involved.
        fetchSettings(1)
        refreshWalletBalance()
        loadGames(0)
        loadAnnouncements(0)

        loadLatestResults(0, null)
        loadGameStatuses(0, null)
        loadNotifications(0)
    }

    override fun onResume() {
        super.onResume()
        // bottomNavigation is lateinit, and reading it before it is assigned would throw, hence
        // the check.
        if (::bottomNavigation.isInitialized) {
            bottomNavigation.post {
                bottomNavigation.requestLayout()
            }
        }
        // Only the unread count and the wallet are reloaded on each return to the screen; the
        // other loads run only from onCreate or pull-to-refresh.
        loadNotifications(0)
        refreshWalletBalance()
        val filter = IntentFilter("com.quatavio.WITHDRAW_UPDATE")
        // From API 33, a receiver registered at run time must state whether it is exported.
        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(withdrawReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(withdrawReceiver, filter)
        }
        // Checks the current intent on every resume; the flag extra is removed once its dialog has
        // shown, so the same intent does not show it twice.
        handleWithdrawIntent(intent)
    }

    fun loadGames(attempt: Int, onComplete: (() -> Unit)? = null) {
        lifecycleScope.launch(Dispatchers.IO) { FetchGamesCoroutine(attempt, 3, this@HomeActivity, onComplete) }
    }

    fun refreshWalletBalance(attempt: Int = 0, onComplete: (() -> Unit)? = null) {
        // With no saved mobile number, nothing is requested and onComplete is never called.
        val mobile = prefManager.getMobile() ?: return
        lifecycleScope.launch(Dispatchers.IO) { fetchWallet(mobile, attempt, 3, this@HomeActivity, onComplete) }
    }

    fun loadNotifications(attempt: Int) {
        lifecycleScope.launch(Dispatchers.IO) { FetchNotificationCountCoroutine(attempt, 3, this@HomeActivity) }
    }

    fun loadAnnouncements(attempt: Int) {
        lifecycleScope.launch(Dispatchers.IO) { fetchContactInfoLoop(attempt, 3, this@HomeActivity) }
    }

    fun loadLatestResults(attempt: Int, onComplete: (() -> Unit)?) {
        fetchResults(attempt, onComplete)
    }

    fun loadGameStatuses(attempt: Int, onComplete: (() -> Unit)?) {
        lifecycleScope.launch(Dispatchers.IO, block = FetchSessionsJob(attempt, 3, this, null, onComplete))
    }

    fun openWhatsApp() {
        if (whatsappNumber.isBlank()) {
            Toast.makeText(this, "WhatsApp support not available", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            // Every non-digit is stripped, so "+12 345-678" becomes "12345678".
            val cleanNumber = whatsappNumber.replace("[^0-9]".toRegex(), "")
            val url = "https://wa.me/$cleanNumber?text=Hello, I need help with the app"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Toast.makeText(this, "Could not open WhatsApp", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds the dialog in code: a dimmed full-screen root centres a white card 85% of the screen
     * wide, and the green or red colours follow isSuccess throughout.
     */
    fun showWithdrawalResult(amount: String, isSuccess: Boolean) {
        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        val root = FrameLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            setBackgroundColor(android.graphics.Color.parseColor("#80000000"))
            // An empty click listener swallows taps on the dimmed area, so together with
            // setCancelable(false) only the GOT IT button closes the dialog.
            setOnClickListener { }
        }
        val dialogWidth = (resources.displayMetrics.widthPixels * 0.85).toInt()
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // Padding and margins here are raw pixels, while the badge size and button height are
            // converted from dp with the display density.
            setPadding(0, 60, 0, 48)
            layoutParams = FrameLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
            background = GradientDrawable().apply { cornerRadius = 32f; setColor(Color.WHITE) }
            elevation = 24f
            scaleX = 0.5f; scaleY = 0.5f; alpha = 0f
        }
        val accentBar = View(this).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8).apply {
                setMargins(0, 0, 0, 32)
            }
            background = GradientDrawable().apply {
                // Only the top-left and top-right corners are rounded, matching the card's top
                // edge.
                cornerRadii = floatArrayOf(32f, 32f, 32f, 32f, 0f, 0f, 0f, 0f)
                setColor(if (isSuccess) Color.parseColor("#10B981") else Color.parseColor("#EF4444"))
            }
        }
        content.addView(accentBar)
        val circleSize = 100f
        val badge = TextView(this).apply {
            // 100 dp times the density, e.g. 275 px at a density of 2.75.
            layoutParams = LinearLayout.LayoutParams((circleSize * resources.displayMetrics.density).toInt(), (circleSize * resources.displayMetrics.density).toInt()).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            gravity = Gravity.CENTER
            text = if (isSuccess) "✓" else "✗"
            textSize = 44f
            setTextColor(Color.WHITE)
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (isSuccess) Color.parseColor("#10B981") else Color.parseColor("#EF4444"))
            }
            scaleX = 0f; scaleY = 0f
        }
        content.addView(badge)
        val title = TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, 32, 0, 8)
                gravity = Gravity.CENTER_HORIZONTAL
            }
            text = if (isSuccess) "Withdrawal Successful!" else "Withdrawal Declined"
            textSize = 22f
            setTextColor(Color.parseColor("#1F2937"))
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            alpha = 0f; translationY = 20f
        }
        content.addView(title)
        // Shows the amount with thousands grouping and no decimals: "2500" gives "₹2,500" and
        // "1234.6" gives "₹1,235". The grouping follows the device locale, and text that is not a
        // number is shown as sent, e.g. "₹abc".
        val displayAmt = try { "₹${String.format("%,.0f", amount.toDouble())}" } catch (e: Exception) { "₹$amount" }
        val amountTv = TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, 8, 0, 8)
                gravity = Gravity.CENTER_HORIZONTAL
            }
            text = displayAmt
            textSize = 36f
            setTextColor(if (isSuccess) Color.parseColor("#10B981") else Color.parseColor("#EF4444"))
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            alpha = 0f; scaleX = 0.5f; scaleY = 0.5f
        }
        content.addView(amountTv)
        val status = TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(48, 8, 48, 32)
                gravity = Gravity.CENTER_HORIZONTAL
            }
            text = if (isSuccess) {
                "Your withdrawal has been processed.\nFunds will be credited to your account shortly."
            } else {
                "Your withdrawal request was declined.\nThe amount has been refunded to your wallet."
            }
            textSize = 14f
            setTextColor(Color.parseColor("#6B7280"))
            gravity = Gravity.CENTER
            alpha = 0f; translationY = 15f
        }
        content.addView(status)
        val okBtn = TextView(this).apply {
            // The button is 60% of the card width and 52 dp tall.
            layoutParams = LinearLayout.LayoutParams((dialogWidth * 0.6).toInt(), (52 * resources.displayMetrics.density).toInt()).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                setMargins(0, 16, 0, 0)
            }
            gravity = Gravity.CENTER
            text = "GOT IT"
            textSize = 16f
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
            letterSpacing = 0.1f
            background = GradientDrawable().apply {
                cornerRadius = 26f
                setColor(if (isSuccess) Color.parseColor("#0D9488") else Color.parseColor("#6B7280"))
            }
            elevation = 8f
            alpha = 0f
            setOnClickListener { dialog.dismiss() }
        }
        content.addView(okBtn)
        root.addView(content)
        dialog.setContentView(root)
        dialog.setCancelable(false)
        dialog.show()

        // Start delays stagger the parts: card at 0 ms, badge at 300, title at 500, amount at 700,
        // text at 900 and button at 1100. Each part animates from the hidden state it was given
        // when built.
        content.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(500).setInterpolator(OvershootInterpolator(1f)).start()
        badge.animate().scaleX(1f).scaleY(1f).setStartDelay(300).setDuration(500).setInterpolator(OvershootInterpolator(2f)).start()
        title.animate().alpha(1f).translationY(0f).setStartDelay(500).setDuration(400).setInterpolator(DecelerateInterpolator()).start()
        amountTv.animate().alpha(1f).scaleX(1f).scaleY(1f).setStartDelay(700).setDuration(400).setInterpolator(OvershootInterpolator(1.5f)).start()
        status.animate().alpha(1f).translationY(0f).setStartDelay(900).setDuration(400).setInterpolator(DecelerateInterpolator()).start()
        okBtn.animate().alpha(1f).setStartDelay(1100).setDuration(300).start()
    }

    fun handleWithdrawIntent(intent: Intent) {
        // Acts only when "withdraw_update" is true and a non-empty "withdraw_status" is present.
        // "success" means success and any other status means declined; a missing amount shows as
        // 0.
        var shouldShow = false
        var amount = "0"
        var status = ""

        if (intent.getBooleanExtra("withdraw_update", false)) {
            status = intent.getStringExtra("withdraw_status") ?: ""
            amount = intent.getStringExtra("withdraw_amount") ?: "0"
            shouldShow = status.isNotEmpty()
            // Removing the flag makes later calls with this same intent return early.
            if (shouldShow) intent.removeExtra("withdraw_update")
        }

        if (!shouldShow) return

        showWithdrawalResult(amount, status == "success")
    }

    fun openActivity(activityClass: Class<*>) {
        // Asking for this screen does nothing. REORDER_TO_FRONT brings an existing instance of the
        // target forward instead of stacking a new one, and SINGLE_TOP avoids a duplicate when the
        // target is already on top.
        if (activityClass == HomeActivity::class.java) return
        val intent = Intent(this, activityClass)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent is handled here because getIntent() still returns the original one;
        // onResume then checks that original again, which shows nothing once its flag has been
        // removed.
        if (intent != null) handleWithdrawIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // unregisterReceiver throws when the receiver is not registered, and the catch keeps
        // onPause from failing in that case.
        try { unregisterReceiver(withdrawReceiver) } catch (_: Exception) {}
    }

    // ── RecyclerView Adapter ─────────────────────────────────

    @SuppressLint("NotifyDataSetChanged")
    inner class GamesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Has two view types: 0 for shimmer placeholders while placeholderMode is on, and
         * gameViewType (1) for the real rows from games.
         */
        val games = arrayListOf<Game>()
        var placeholderMode = true
        val placeholderCount = 6
        /**
         * Every bound placeholder row adds its endlessly repeating animator here.
         */
        val pulseAnimators = arrayListOf<ObjectAnimator>()
        val gameViewType = 1
        // Cleared when a new list replaces the rows.
        var animationsStarted = false
        // Shown words looked up by their English text; a missing key shows the text as is.
        var translations: Map<String, String> = emptyMap()
        // The spoken label of each row's action button.
        var betLabel: String = getString(R.string.home_bet_btn)

        // Shows the games of a saved games JSON array instead of the placeholders.
        fun loadFromJson(json: String, betText: String) {
            betLabel = betText
            games.clear()
            games.addAll(Gson().fromJson(json, Array<Game>::class.java))
            placeholderMode = false
            notifyDataSetChanged()
        }

        // Redraws the rows with the new translations.
        fun updateTranslations(newTranslations: Map<String, String>) {
            translations = newTranslations
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int {
            return if (placeholderMode) 0 else gameViewType
        }

        override fun getItemCount(): Int {
            // In placeholder mode the list length is ignored and exactly placeholderCount rows
            // show.
            return if (placeholderMode) placeholderCount else games.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                val layoutId = resources.getIdentifier("item_game_card_shimmer", "layout", packageName)
                val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                ShimmerViewHolder(view)
            } else {
                val layoutId = resources.getIdentifier("item_game_card", "layout", packageName)
                val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                GameViewHolder(view)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ShimmerViewHolder -> {
                    // Each placeholder fades to 35% and back over 1.2 s without end, delayed by
                    // 120 ms per position, so row 3 starts at 360 ms and the rows pulse as a wave.
                    val anim = ObjectAnimator.ofFloat(holder.shimmerContainer, "alpha", 1f, 0.35f, 1f).apply {
                        duration = 1200
                        repeatCount = ObjectAnimator.INFINITE
                        interpolator = AccelerateDecelerateInterpolator()
                        startDelay = (holder.absoluteAdapterPosition * 120).toLong()
                    }
                    anim.start()
                    pulseAnimators.add(anim)
                }

                is GameViewHolder -> {
                    // Result fields are chosen one at a time: each comes from game.result when
                    // set, otherwise from resultCache under the normalized game name, so one row
                    // may mix both sources.
                    val game = games[position]
                    holder.tvGameName.text = game.gameName
                    holder.tvOpenTime.text = game.openTime
                    holder.tvCloseTime.text = game.closeTime

                    val r = game.result
                    // game.result is the primary source; resultCache is the fallback
                    val cached = this@HomeActivity.resultCache[GameStatusHelper.normalizeName(game.gameName)]
                    val open  = r?.openPanna ?: cached?.openPanna
                    val close = r?.closePanna ?: cached?.closePanna
                    val openDigit  = r?.openDigit ?: cached?.openDigit
                    val closeDigit = r?.closeDigit ?: cached?.closeDigit

                    // Game open/closed status
                    val hasOpenResult = !openDigit.isNullOrBlank() && openDigit != "-"
                    val hasCloseResult = !closeDigit.isNullOrBlank() && closeDigit != "-"
                    // Closed shows the red "CLOSED FOR TODAY", CloseSessionOnly the green "RUNNING
                    // FOR CLOSE", and any other state the green "RUNNING FOR TODAY"; the English
                    // text is also the key looked up in translations.
                    val nativeSessionState = GameStatusHelper.getSessionState(game, hasOpenResult, hasCloseResult)
                    val isGameClosed = nativeSessionState == SessionState.Closed
                    val isCloseOnly = nativeSessionState == SessionState.CloseSessionOnly
                    val statusText = when {
                        isGameClosed -> "CLOSED FOR TODAY"
                        isCloseOnly  -> "RUNNING FOR CLOSE"
                        else         -> "RUNNING FOR TODAY"
                    }
                    val statusColor = if (isGameClosed) android.graphics.Color.parseColor("#EF4444")
                                      else android.graphics.Color.parseColor("#22C55E")
                    holder.tvStatus.text = translations[statusText] ?: statusText
                    holder.tvStatus.setTextColor(statusColor)

                    // Update game action button state based on game session status
                    holder.gameActionBtn.setBackgroundResource(if (isGameClosed) R.drawable.game_action_square_red else R.drawable.game_action_square_green)
                    holder.btnPlay.setImageResource(if (isGameClosed) R.drawable.ic_close_white else R.drawable.ic_arrow_forward_white)

                    // Show compact result string in a single line
                    val displayOpen  = open?.takeIf  { it.isNotBlank() && it != "---" } ?: "***"
                    val displayClose = close?.takeIf { it.isNotBlank() && it != "---" } ?: "***"
                    // Open digit 4 and close digit 7 give "47"; a missing open digit gives "**"
                    // whatever the close digit is; an open digit of 4 alone gives "4". A summary
                    // then reads like "123-47-458" or "123-4-***".
                    val displayJodi = if (!openDigit.isNullOrBlank() && openDigit != "-" && !closeDigit.isNullOrBlank() && closeDigit != "-") {
                        openDigit + closeDigit
                    } else if (openDigit.isNullOrBlank() || openDigit == "-") {
                        "**"
                    } else {
                        openDigit
                    }
                    holder.tvResultSummary.text = "$displayOpen-$displayJodi-$displayClose"
                    // The separate result views are filled, but their container stays hidden, so
                    // only the one-line summary shows.
                    holder.resultContainer.visibility = View.GONE
                    holder.tvOpenResult.text  = displayOpen
                    holder.tvCloseResult.text = displayClose
                    holder.tvJodiResult.text  = displayJodi

                    // chart icon
                    if (!game.chartUrl.isNullOrBlank()) {
                        holder.btnChart.visibility = View.VISIBLE
                    } else {
                        holder.btnChart.visibility = View.GONE
                    }
                    // The listener is set even when the button is hidden, and it is told whether a
                    // chart link exists.
                    holder.btnChart.setOnClickListener(ChartClickListener(game, this@HomeActivity, !game.chartUrl.isNullOrBlank()))

                    // click on the game card and the action button
                    val openGame = ResultClickListener(nativeSessionState, this@HomeActivity, game, 0)
                    holder.itemView.setOnClickListener(openGame)
                    holder.gameActionBtn.setOnClickListener(openGame)
                    holder.gameActionBtn.contentDescription = betLabel
                }
            }
        }

        inner class ShimmerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val shimmerContainer: View =
                itemView.findViewById(resources.getIdentifier("shimmerContainer", "id", packageName))
        }

        /**
         * Each view is found by resource name once per holder and kept, so binding does not search
         * the layout again.
         */
        inner class GameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvGameName = view.findViewById<TextView>(
                resources.getIdentifier("tvGameName", "id", packageName)
            )
            val tvOpenTime = view.findViewById<TextView>(
                resources.getIdentifier("tvOpenTime", "id", packageName)
            )
            val tvCloseTime = view.findViewById<TextView>(
                resources.getIdentifier("tvCloseTime", "id", packageName)
            )
            val tvStatus = view.findViewById<TextView>(
                resources.getIdentifier("tvStatus", "id", packageName)
            )
            val tvOpenResult = view.findViewById<TextView>(
                resources.getIdentifier("tvOpenResult", "id", packageName)
            )
            val tvCloseResult = view.findViewById<TextView>(
                resources.getIdentifier("tvCloseResult", "id", packageName)
            )
            val tvJodiResult = view.findViewById<TextView>(
                resources.getIdentifier("tvJodiResult", "id", packageName)
            )
            val resultContainer = view.findViewById<View>(
                resources.getIdentifier("resultContainer", "id", packageName)
            )
            val tvResultSummary = view.findViewById<TextView>(
                resources.getIdentifier("tvResultSummary", "id", packageName)
            )
            val gameActionBtn = view.findViewById<FrameLayout>(
                resources.getIdentifier("gameActionBtn", "id", packageName)
            )
            val btnChart = view.findViewById<FrameLayout>(
                resources.getIdentifier("btnChart", "id", packageName)
            )
            val btnPlay = view.findViewById<ImageView>(
                resources.getIdentifier("btnPlay", "id", packageName)
            )
        }
    }
}
