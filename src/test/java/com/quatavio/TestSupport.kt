package com.quatavio

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.quatavio.stub.BackendStub
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import storage.UserPrefManager

/**
 * Base of the app's tests: a fresh backend stand-in for each test, the app pointed at it, and the host's part of
 * Firebase start-up (the phone's content provider, which Robolectric does not start).
 */
abstract class AppTest {
    lateinit var backend: BackendStub
    val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startBackend() {
        backend = BackendStub.start(0)
        System.setProperty("quatavio.api.url", backend.baseUrl())
        FirebaseApp.initializeApp(app)
    }

    @After
    fun stopBackend() {
        backend.stop()
        FirebaseApp.clearInstancesForTest()
    }

    /** Stores the user as a successful login leaves it. */
    fun logIn(mobile: String = "9876543210", name: String = "Ravi Kumar", userId: Int = 1) =
        UserPrefManager(app).saveUser(mobile, name, userId)

    fun <T : Activity> start(cls: Class<T>, extras: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(cls, Intent(app, cls).apply(extras)).setup().get()

    /** Runs the main looper until [condition] holds; fails after [timeoutMs]. */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun type(field: EditText, text: String) { field.setText(text) }

    fun click(view: View) { view.performClick(); idle() }

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

    /** Waits for a toast with [text] (the app shows results of network calls as toasts). */
    fun awaitToast(text: String) = idleUntil { latestToast() == text }

    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}
