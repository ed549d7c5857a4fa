package com.quatavio.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.bids.ClickDispatcher
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R
import com.quatavio.network.RetrofitClient
import com.quatavio.network.UserData
import kotlinx.coroutines.launch
import storage.UserPrefManager
import util.UiHelper

/** What the login screen's primary button does; ViewClickDispatcher kind 12 acts on the ordinal. */
enum class LoginMode { OTP, PASSWORD, REGISTER }

/**
 * The app's start: login by OTP or password, registration, a support request and a link to the signup screen.
 * A successful login or registration stores the user and opens the home screen.
 */
class LoginActivity : AppCompatActivity() {
    lateinit var etName: EditText
    lateinit var etMobile: EditText
    lateinit var etPassword: EditText
    lateinit var etPin: EditText
    lateinit var btnPrimary: Button
    lateinit var btnSupport: View
    lateinit var progressBar: View
    private lateinit var modeTabs: Map<LoginMode, TextView>

    /** The mode the tabs selected; password login until the user switches. */
    var loginMode = LoginMode.PASSWORD
        private set

    /** The support WhatsApp number from the server's contact info; blank until it has loaded. */
    @JvmField
    var supportContact: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        etName = findViewById(R.id.etName)
        etMobile = findViewById(R.id.etMobile)
        etPassword = findViewById(R.id.etPassword)
        etPin = findViewById(R.id.etPin)
        btnPrimary = findViewById(R.id.btnPrimary)
        btnSupport = findViewById(R.id.btnSupport)
        progressBar = findViewById(R.id.progressBar)
        modeTabs = mapOf(
            LoginMode.OTP to findViewById(R.id.tabOtp),
            LoginMode.PASSWORD to findViewById(R.id.tabPassword),
            LoginMode.REGISTER to findViewById(R.id.tabRegister)
        )
        modeTabs.forEach { (mode, tab) -> tab.setOnClickListener { selectMode(mode) } }

        // Sends the OTP, logs in or registers, as the selected mode says.
        btnPrimary.setOnClickListener(ViewClickDispatcher(12, this))
        // Sends a support request for the entered mobile.
        btnSupport.setOnClickListener(ClickDispatcher(6, this))
        findViewById<View>(R.id.tvSignupLink).setOnClickListener {
            startActivity(Intent(this, SignupActivity::class.java))
        }

        selectMode(loginMode)
        loadSupportContact()
    }

    /** Shows the fields of [mode]: name and PIN to register, the password to log in with one. */
    fun selectMode(mode: LoginMode) {
        loginMode = mode
        val registering = if (mode == LoginMode.REGISTER) View.VISIBLE else View.GONE
        etName.visibility = registering
        etPin.visibility = registering
        etPassword.visibility = if (mode == LoginMode.PASSWORD) View.VISIBLE else View.GONE
        btnPrimary.setText(
            when (mode) {
                LoginMode.OTP -> R.string.login_send_otp
                LoginMode.PASSWORD -> R.string.login_button
                LoginMode.REGISTER -> R.string.login_register_button
            }
        )
        modeTabs.forEach { (tabMode, tab) ->
            val selected = tabMode == mode
            tab.setBackgroundResource(if (selected) R.drawable.bg_login_tab_selected else R.drawable.bg_login_tab)
            tab.setTextColor(ContextCompat.getColor(this, if (selected) R.color.white else R.color.text_dark))
        }
    }

    /** True for a 10-digit mobile; otherwise says what is wrong and focuses the field. */
    fun validateMobile(mobile: String): Boolean {
        val error = when {
            mobile.isEmpty() -> "Please enter your mobile number"
            mobile.length != 10 || !mobile.all { it.isDigit() } -> "Please enter a valid 10-digit mobile number"
            else -> return true
        }
        showMessage(error)
        etMobile.requestFocus()
        return false
    }

    /** While a request runs the progress shows and the buttons are disabled. */
    fun setLoading(loading: Boolean) {
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        btnPrimary.isEnabled = !loading
        btnSupport.isEnabled = !loading
    }

    fun showMessage(message: String) = UiHelper.showMessage(this, message)

    /** Loads the support number (contact info's whatsapp); on failure it stays blank. */
    private fun loadSupportContact() {
        lifecycleScope.launch {
            try {
                val data = RetrofitClient.apiService.getContact(emptyMap()).body()?.data
                supportContact = data?.whatsapp ?: ""
            } catch (e: Exception) {
                // The support button then says support is not available.
            }
        }
    }
}

/** Stores the signed-in [user] (the entered [mobile] when the reply names none) and opens the home screen in place of this task. */
fun Activity.openHomeAs(user: UserData, mobile: String) {
    UserPrefManager(this).saveUser(user.mobile ?: mobile, user.name, user.userId)
    startActivity(
        Intent(this, HomeActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    )
    finish()
}
