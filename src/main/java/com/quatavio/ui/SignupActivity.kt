package com.quatavio.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.bids.ClickDispatcher
import com.quatavio.R
import storage.UserPrefManager
import util.UiHelper

/** Creates an account from name, mobile and PIN (ClickDispatcher case 12 checks them); opened from the login screen. */
class SignupActivity : AppCompatActivity() {
    lateinit var prefManager: UserPrefManager
    lateinit var etName: EditText
    lateinit var etMobile: EditText
    lateinit var etPin: EditText
    lateinit var btnSignup: View
    lateinit var progressBar: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        prefManager = UserPrefManager(this)

        etName = findViewById(R.id.etName)
        etMobile = findViewById(R.id.etMobile)
        etPin = findViewById(R.id.etPin)
        btnSignup = findViewById(R.id.btnSignup)
        progressBar = findViewById(R.id.progressBar)
        // Checks the fields and registers through SignupCoroutine.
        btnSignup.setOnClickListener(ClickDispatcher(12, this))
    }

    /** While the request runs the progress shows and the button is disabled. */
    fun setLoading(loading: Boolean) {
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        btnSignup.isEnabled = !loading
    }

    fun showMessage(message: String) = UiHelper.showMessage(this, message)
}
