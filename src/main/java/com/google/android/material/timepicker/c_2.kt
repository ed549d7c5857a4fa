package com.google.android.material.timepicker

/**
 * Library-internal stand-in for Material's package-private RadialViewGroup, whose
 * updateLayoutParams() app.dispatch.DispatchRunnable kind 5 calls as [k]. The app never creates one.
 */
interface c_2 {
    fun k()
}
