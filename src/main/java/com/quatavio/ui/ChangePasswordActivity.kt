/*
 * Builds the change-password form inside the toolbar shell and hands the button's click to
 * ClickDispatcher with this activity. The field references set here are public, and messages go
 * out through showMessage. The views exist only once the layout is inflated, so every findViewById
 * lookup follows that step.
 */
package com.quatavio.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.bids.ClickDispatcher
import com.quatavio.R
import storage.UserPrefManager
import util.UiHelper

/** Changes the signed-in user's password; ClickDispatcher case 0 checks the three fields in order. */
class ChangePasswordActivity : ToolbarActivity() {
    lateinit var prefManager: UserPrefManager
    lateinit var etCurrentPassword: EditText
    lateinit var etNewPassword: EditText
    lateinit var etConfirmPassword: EditText
    lateinit var btnChangePassword: View
    lateinit var progressBar: View

    override fun onCreate(savedInstanceState: Bundle?) {
        title = getString(R.string.change_password_title)
        super.onCreate(savedInstanceState)
        prefManager = UserPrefManager(this)
        // Passing true attaches the form to the shell's contentContainer, and the findViewById
        // lookups below can only find its fields after this.
        layoutInflater.inflate(R.layout.activity_change_password, contentContainer, true)

        etCurrentPassword = findViewById(R.id.etCurrentPassword)
        etNewPassword = findViewById(R.id.etNewPassword)
        etConfirmPassword = findViewById(R.id.etConfirmPassword)
        btnChangePassword = findViewById(R.id.btnChangePassword)
        // The toolbar shell's progress shows while the change is sent.
        progressBar = progressView
        // Hidden from the start, so nothing shows progress until the change is sent.
        progressBar.visibility = View.GONE
        btnChangePassword.setOnClickListener(ClickDispatcher(0, this))
    }

    fun showMessage(message: String) = UiHelper.showMessage(this, message)
}
