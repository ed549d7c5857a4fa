package com.google.android.material.timepicker

/**
 * Library-internal stand-in (GUIDE decision 2) for Material's package-private RadialViewGroup, whose
 * updateLayoutParams() app.dispatch.DispatchRunnable kind 5 calls as [k]. The app never creates one.
 */
interface c_2 {
    fun k()
}
