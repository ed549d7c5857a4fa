/*
 * Robolectric tests of the sign-in screens: LoginActivity's password, OTP and register modes and
 * its support request, then SignupActivity and ChangePasswordActivity. Each test starts a screen
 * and fills fields through submit, which also taps the button and returns the first toast. The
 * test then checks that toast, the next started intent, the user stored by UserPrefManager and
 * what the backend recorded. Most tests check messages in the order the screen validates them.
 * Each call fixes one more field, and fields not passed keep the text typed before.
 */
package com.quatavio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.quatavio.ui.ChangePasswordActivity
import com.quatavio.ui.HomeActivity
import com.quatavio.ui.LoginActivity
import com.quatavio.ui.LoginMode
import com.quatavio.ui.SignupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import storage.UserPrefManager

@RunWith(RobolectricTestRunner::class)
class AuthTest : AppTest() {
    /**
     * Starts LoginActivity and taps a tab, the password tab unless another is given, so each test
     * begins in a known mode.
     */
    private fun login(tab: Int = R.id.tabPassword) =
        start(LoginActivity::class.java).also { click(it.findViewById(tab)) }

    /** Types the fields, taps [button] and returns the first message shown (waiting for the stand-in's answer). */
    private fun submit(button: View, vararg fields: Pair<EditText, String>): String? {
        // Clearing the toast record first makes latestToast report only what this submit produced,
        // not a message left by an earlier call.
        ShadowToast.reset()
        fields.forEach { (field, text) -> type(field, text) }
        click(button)
        // Some answers come from the server, so the test waits for any toast to appear instead of
        // reading it at once.
        idleUntil { latestToast() != null }
        return latestToast()
    }

    /**
     * Shared ending for the login, register and signup tests: the screen must finish, start
     * HomeActivity and leave the mobile stored. The intent is returned so a caller can build the
     * home screen from it.
     */
    private fun assertHomeOpenedFor(from: Activity, mobile: String): Intent {
        // The screen finishes only after the asynchronous answer is handled, so finishing is
        // awaited before the started intent is read.
        idleUntil { from.isFinishing }
        val home = nextStarted(from)!!
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals(mobile, UserPrefManager(app).getMobile())
        return home
    }

    @Test
    fun launcherPasswordLoginStoresUserAndOpensHome() {
        // Uses the package's launcher intent, so the test also covers the manifest's choice of
        // LoginActivity as the entry screen.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, launch.component!!.className)
        // Built from that launch intent with no tab tapped, the screen must start in password
        // mode.
        val login = Robolectric.buildActivity(LoginActivity::class.java, launch).setup().get()
        assertEquals(LoginMode.PASSWORD, login.loginMode)

        // These credentials must belong to a user the backend already knows; the name and id
        // checked below are what the login stored for that user.
        assertEquals("Login successful", submit(login.btnPrimary, login.etMobile to "9876543210", login.etPassword to "pass1234"))
        val intent = assertHomeOpenedFor(login, "9876543210")
        val prefs = UserPrefManager(app).prefs
        // Pairing the two prefs values lets one assertion cover both keys.
        assertEquals("Ravi Kumar" to 1, prefs.getString("user_name", null) to prefs.getInt("user_id", 0))
        // HomeActivity is built from the very intent the login started and must show the stored
        // mobile.
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        assertEquals("9876543210", home.tvMobile.text.toString())
    }

    @Test
    fun loginChecksMobileAndPasswordAndShowsTheServersRefusal() {
        val login = login()
        // An empty form fails on the mobile before anything else.
        assertEquals("Please enter your mobile number", submit(login.btnPrimary))
        assertEquals("Please enter a valid 10-digit mobile number", submit(login.btnPrimary, login.etMobile to "98765"))
        assertEquals("Password must be at least 4 characters",
            submit(login.btnPrimary, login.etMobile to "9876543210", login.etPassword to "abc"))
        // Only the password is typed here, so the mobile from the previous call stays and the
        // refusal comes from the server, not from a local check.
        assertEquals("Invalid mobile or password", submit(login.btnPrimary, login.etPassword to "wrong123"))
        // After a refusal the screen stays open, starts nothing and re-enables its button for
        // another try.
        assertFalse(login.isFinishing)
        assertNull(nextStarted(login))
        assertTrue(login.btnPrimary.isEnabled)
    }

    @Test
    fun otpModeRequestsAnOtp() {
        val login = login(R.id.tabOtp)
        // In OTP mode the primary button requests a code for the mobile instead of logging in, and
        // the backend records one request.
        assertEquals("OTP sent to 9876543210", submit(login.btnPrimary, login.etMobile to "9876543210"))
        assertEquals(listOf("9876543210"), backend.otpRequests())
    }

    @Test
    fun tabsSwitchAmongTheThreeModes() {
        val login = start(LoginActivity::class.java)
        // Turns each field into a visibility flag so the four fields fit into one list comparison.
        val shown = { v: View -> v.visibility == View.VISIBLE }
        // Each expected list holds the mode, the button label, and whether name, mobile, password
        // and PIN are shown. For example, register shows name, mobile and PIN but hides the
        // password field. mapOf keeps insertion order, so every tap switches to a different mode.
        for ((tab, expected) in mapOf(
            R.id.tabOtp to listOf(LoginMode.OTP, "Send OTP", false, true, false, false),
            R.id.tabRegister to listOf(LoginMode.REGISTER, "Register", true, true, false, true),
            R.id.tabPassword to listOf(LoginMode.PASSWORD, "Login", false, true, true, false))) {
            click(login.findViewById(tab))
            assertEquals(expected, listOf(login.loginMode, login.btnPrimary.text.toString()) +
                listOf(login.etName, login.etMobile, login.etPassword, login.etPin).map(shown))
        }
    }

    @Test
    fun registerModeCreatesTheUserAndOpensHome() {
        val login = login(R.id.tabRegister)
        // Register mode sends the PIN as the password, so the backend stores 4321 as the new
        // user's password.
        assertEquals("Registration successful", submit(login.btnPrimary,
            login.etName to "Meena Shah", login.etMobile to "9000000001", login.etPin to "4321"))
        assertEquals("Meena Shah" to "4321", backend.user("9000000001").let { it["name"] to it["password"] })
        assertHomeOpenedFor(login, "9000000001")
    }

    @Test
    fun registerChecksNameAndPinAndRefusesAKnownMobile() {
        val login = login(R.id.tabRegister)
        // A one-letter name fails first. The next calls fix the name and then the PIN, which
        // leaves only the server's duplicate check for the known mobile.
        assertEquals("Enter valid name", submit(login.btnPrimary, login.etName to "M", login.etMobile to "9000000002"))
        assertEquals("PIN must be at least 4 digits", submit(login.btnPrimary, login.etName to "Meena", login.etPin to "12"))
        assertEquals("Mobile number already registered",
            submit(login.btnPrimary, login.etMobile to "9876543210", login.etPin to "1234"))
        assertNull(nextStarted(login))
    }

    @Test
    fun supportRequestGoesToTheServer() {
        val login = login()
        // The support contact loads asynchronously; submitting earlier would reach the "not
        // available" branch tested below.
        idleUntil { login.supportContact == "+91 98765-43210" }
        assertEquals("Support request received", submit(login.btnSupport, login.etMobile to "9876543210"))
        assertEquals(listOf("9876543210"), backend.supportRequests())
    }

    @Test
    fun supportRequestChecksMobileAndContact() {
        val login = login()
        idleUntil { login.supportContact.isNotBlank() }
        assertEquals("Please enter your mobile number first", submit(login.btnSupport))
        assertEquals("Please enter a valid 10-digit mobile number", submit(login.btnSupport, login.etMobile to "12345"))
        // Clearing the loaded contact forces the unavailable branch even with a valid mobile, and
        // no request reaches the backend.
        login.supportContact = ""
        assertEquals("Support not available. Please try again later.", submit(login.btnSupport, login.etMobile to "9876543210"))
        assertTrue(backend.supportRequests().isEmpty())
    }

    @Test
    fun signupFromLoginCreatesTheUserWithTheStoredToken() {
        val login = login()
        // The sign-up link starts SignupActivity; its intent is reused below to build that screen.
        click(login.findViewById(R.id.tvSignupLink))
        val intent = nextStarted(login)!!
        assertEquals(SignupActivity::class.java.name, intent.component!!.className)
        // commit writes the token at once, before the screen is built, so the sign-up can send it.
        app.getSharedPreferences("quatavio_prefs", Context.MODE_PRIVATE).edit().putString("firebase_token", "tok-1").commit()
        val signup = Robolectric.buildActivity(SignupActivity::class.java, intent).setup().get()

        assertEquals("Registration successful", submit(signup.btnSignup,
            signup.etName to "Kiran Rao", signup.etMobile to "9000000003", signup.etPin to "5678"))
        // The backend must store both the typed name and the token read from prefs for the new
        // mobile.
        assertEquals("Kiran Rao" to "tok-1", backend.user("9000000003").let { it["name"] to it["firebase_token"] })
        assertHomeOpenedFor(signup, "9000000003")
    }

    @Test
    fun signupChecksNameMobileAndPin() {
        val signup = start(SignupActivity::class.java)
        assertEquals("Enter valid name", submit(signup.btnSignup, signup.etName to "K"))
        assertEquals("Mobile must be 10 digits", submit(signup.btnSignup, signup.etName to "Kiran", signup.etMobile to "123"))
        // The name from the previous call is kept; with the mobile now valid, only the
        // two-character PIN fails.
        assertEquals("PIN must be at least 4 characters",
            submit(signup.btnSignup, signup.etMobile to "9000000004", signup.etPin to "12"))
        // None of the failed checks created the user.
        assertNull(backend.user("9000000004"))
    }

    @Test
    fun changePasswordStoresTheNewPasswordAndCloses() {
        // The screen needs a signed-in user; pass1234 below is that user's current password on the
        // backend.
        logIn()
        val screen = start(ChangePasswordActivity::class.java)
        assertEquals("Password changed successfully", submit(screen.btnChangePassword, screen.etCurrentPassword to "pass1234",
            screen.etNewPassword to "newpass9", screen.etConfirmPassword to "newpass9"))
        idleUntil { screen.isFinishing }

        // Only the new password logs in now.
        val login = login()
        // The old password is now refused and the new one accepted, which shows the backend stored
        // the change.
        assertEquals("Invalid mobile or password",
            submit(login.btnPrimary, login.etMobile to "9876543210", login.etPassword to "pass1234"))
        assertEquals("Login successful", submit(login.btnPrimary, login.etPassword to "newpass9"))
    }

    @Test
    fun changePasswordChecksInOrder() {
        logIn()
        val s = start(ChangePasswordActivity::class.java)
        // Each row holds the three field texts, the expected message and the field that must then
        // have focus. Rows follow the screen's check order: abcd against abce fails on matching
        // only after the emptiness and length checks pass. A null focus marks the wrong current
        // password, which only the server can detect.
        val checks = listOf(
            Triple(listOf("", "", ""), "Please enter current password", s.etCurrentPassword),
            Triple(listOf("pass1234", "", ""), "Please enter new password", s.etNewPassword),
            Triple(listOf("pass1234", "abc", ""), "New password must be at least 4 characters", s.etNewPassword),
            Triple(listOf("pass1234", "abcd", ""), "Please confirm new password", s.etConfirmPassword),
            Triple(listOf("pass1234", "abcd", "abce"), "Passwords do not match", s.etConfirmPassword),
            Triple(listOf("pass1234", "pass1234", "pass1234"), "New password must be different from current password", s.etNewPassword),
            Triple(listOf("wrong1", "abcd", "abcd"), "Current password is incorrect", null))
        for ((texts, message, focused) in checks) {
            // zip pairs each field with its text, and the array is spread into submit's vararg.
            val fields = listOf(s.etCurrentPassword, s.etNewPassword, s.etConfirmPassword).zip(texts).toTypedArray()
            assertEquals(message, submit(s.btnChangePassword, *fields))
            // The message doubles as the assertion label, so a failure names the row.
            if (focused != null) assertTrue(message, focused.hasFocus())
        }
        // After every refusal the button is usable again, the screen stays open and the stored
        // password is unchanged.
        assertTrue(s.btnChangePassword.isEnabled)
        assertFalse(s.isFinishing)
        assertEquals("pass1234", backend.user("9876543210")["password"])
    }
}
