/*
 * Runs as a test that starts the login screen against the per-test backend, prints its visible
 * texts and saves a rendering as a PNG. Native graphics mode lets the draw onto the bitmap produce
 * real pixels.
 */
package com.quatavio

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.quatavio.ui.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: starts the backend stand-in and the launcher activity, prints the texts the screen
 * shows and saves a picture of it (start-screen.png in the build directory).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartDriver : AppTest() {
    @Test
    fun start() {
        val activity = start(LoginActivity::class.java)
        // A condition that is always true runs the looper once; the sleep then gives background
        // calls time, and a second idle delivers their results.
        idleUntil { true }
        Thread.sleep(500)
        idle()
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName} (backend ${backend.baseUrl()}) ==")
        printTexts(root)
        // Measuring and laying out at a fixed 1080x1920 with EXACTLY specs keeps the picture's
        // size independent of the emulated display.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path comes from the start.png system property and defaults to
        // target/start-screen.png; missing parent folders are created first.
        val out = File(System.getProperty("start.png", "target/start-screen.png"))
        out.parentFile?.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${out.absolutePath}")
    }

    /**
     * Walks the tree depth first and skips any hidden view together with its children. EditText is
     * tested first because it is also a TextView; fields print their hint and text, other
     * TextViews only text that is not blank.
     */
    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is EditText) println("[field] ${view.hint ?: ""} ${view.text}")
        else if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
