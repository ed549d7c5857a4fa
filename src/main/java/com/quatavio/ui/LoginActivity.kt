package com.quatavio.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.bids.ClickDispatcher
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R
import com.quatavio.network.ApiResponse
import com.quatavio.network.AuthResponse
import com.quatavio.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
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
        mapOf(R.id.tabOtp to LoginMode.OTP, R.id.tabPassword to LoginMode.PASSWORD, R.id.tabRegister to LoginMode.REGISTER)
            .forEach { (tab, mode) -> findViewById<View>(tab).setOnClickListener { selectMode(mode) } }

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
    }

    /** True for a 10-character mobile; otherwise says what is wrong and focuses the field. */
    fun validateMobile(mobile: String): Boolean {
        val error = when {
            mobile.isEmpty() -> "Please enter your mobile number"
            mobile.length != 10 -> "Please enter a valid 10-digit mobile number"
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

    /** Sends [request]; then ends the loading state and shows the server's message ([failure] when it gives none). */
    suspend fun showReply(failure: String, request: suspend () -> Response<ApiResponse>) {
        val message = try {
            request().body()?.message ?: failure
        } catch (e: Exception) {
            "Network error. Please try again."
        }
        withContext(Dispatchers.Main) {
            setLoading(false)
            showMessage(message)
        }
    }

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

/**
 * Sends a login or registration [request]; then, on the main thread, ends the loading state and shows the server's
 * message ([failure] when it gives none). A user the server accepted is stored (the entered [mobile] when the reply
 * names none) and the home screen opens in place of this task; otherwise the screen stays for another try.
 */
suspend fun Activity.signIn(
    mobile: String, failure: String, setLoading: (Boolean) -> Unit, request: suspend () -> Response<AuthResponse>
) {
    val body = try {
        request().body()
    } catch (e: Exception) {
        AuthResponse(false, "Network error. Please try again.", null)
    }
    withContext(Dispatchers.Main) {
        setLoading(false)
        UiHelper.showMessage(this@signIn, body?.message ?: failure)
        val user = body?.data
        if (body?.success != true || user == null) return@withContext
        UserPrefManager(this@signIn).saveUser(user.mobile ?: mobile, user.name, user.userId)
        startActivity(
            Intent(this@signIn, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }
}
