package com.google.android.material.timepicker

/**
 * Library-internal stand-in for Material's package-private RadialViewGroup, whose
 * updateLayoutParams() app.dispatch.DispatchRunnable kind 5 calls. The app never creates one.
 */
interface LayoutParamsUpdater {
    fun updateLayoutParams()
}
