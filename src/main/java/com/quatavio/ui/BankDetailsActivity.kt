/*
 * Screen where the user views and edits bank details for withdrawals. onCreate sets the title
 * before super.onCreate, inflates the form into contentContainer, binds five fields and the save
 * button, then starts loading. The fields are lateinit properties assigned only in onCreate, so
 * reading one earlier throws UninitializedPropertyAccessException. Loading runs in lifecycleScope,
 * which cancels it when the activity is destroyed.
 */
package com.quatavio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R
import com.quatavio.network.RetrofitClient
import kotlinx.coroutines.launch
import storage.UserPrefManager
import util.UiHelper

/** Bank details for withdrawals: the saved ones are shown on opening; Save stores the edited ones. */
class BankDetailsActivity : ToolbarActivity() {
    lateinit var prefManager: UserPrefManager
    lateinit var etHolder: EditText
    lateinit var etAccount: EditText
    lateinit var etIfsc: EditText
    lateinit var etBank: EditText
    lateinit var etBranch: EditText
    lateinit var btnSave: View

    override fun onCreate(savedInstanceState: Bundle?) {
        title = getString(R.string.bank_details_title)
        super.onCreate(savedInstanceState)
        prefManager = UserPrefManager(this)

        // The form is inflated with contentContainer as parent only for layout params, then added
        // by hand. The findViewById calls below find the fields only after this addView.
        val contentView = LayoutInflater.from(this).inflate(R.layout.activity_bank_details, contentContainer, false)
        contentContainer?.addView(contentView)
        etHolder = findViewById(R.id.etHolder)
        etAccount = findViewById(R.id.etAccount)
        etIfsc = findViewById(R.id.etIfsc)
        etBank = findViewById(R.id.etBank)
        etBranch = findViewById(R.id.etBranch)
        btnSave = findViewById(R.id.btnSave)
        // Checks the fields and saves them through BankDetailsCoroutine.
        btnSave.setOnClickListener(ViewClickDispatcher(3, this))

        // Unlike the other toolbar screens, progressView is not hidden here. loadBankDetails hides
        // it once the request ends or is skipped.
        loadBankDetails()
    }

    fun setLoading(loading: Boolean) {
        progressView.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun showMessage(message: String) = UiHelper.showMessage(this, message)

    /** Fills the fields with the details saved on the server (bank/get); none saved leaves them empty. */
    private fun loadBankDetails() {
        val mobile = prefManager.getMobile()
        // Without a stored mobile no request is made. The spinner is hidden and the fields stay
        // empty.
        if (mobile == null) {
            setLoading(false)
            return
        }
        lifecycleScope.launch {
            try {
                // body() is null for a non-2xx reply, so an HTTP error is treated like having
                // nothing saved and shows no message. Each null field is written as empty text.
                val details = RetrofitClient.apiService.getBankDetails(mapOf("mobile" to mobile)).body()?.data
                if (details != null) {
                    etHolder.setText(details.holder ?: "")
                    etAccount.setText(details.account ?: "")
                    etIfsc.setText(details.ifsc ?: "")
                    etBank.setText(details.bank ?: "")
                    etBranch.setText(details.branch ?: "")
                }
            } catch (e: Exception) {
                // Reached on thrown failures such as no connection or an unreadable reply. Fields
                // filled before the throw keep their text.
                showMessage("Network error while loading bank details")
            }
            // Runs after success, an empty reply or a caught failure, so the spinner is hidden in
            // each of those cases.
            setLoading(false)
        }
    }
}
