package tasks

/**
 * Library-internal stand-in: the work item app.dispatch.DispatchRunnable kind 3 hands to
 * a hosts.TaskHost executor. Its work belongs to that library, which this app does not carry, so run() has
 * nothing of the app's to do; the app never creates one.
 */
class TaskRunnable(@JvmField val kind: Int, @JvmField val host: Any?) : Runnable {
    override fun run() {
        // Nothing: the library's work is not part of this app (see the class comment).
    }
}
