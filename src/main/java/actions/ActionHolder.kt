package actions

/**
 * Library-internal stand-in for appcompat's package-private tooltip handler, whose
 * show(fromTouch) app.dispatch.DispatchRunnable kind 6 calls as [update]. The app never creates one.
 */
interface ActionHolder {
    fun update(fromTouch: Boolean)
}
