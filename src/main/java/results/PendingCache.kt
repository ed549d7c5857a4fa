package results

/**
 * Library-internal stand-in for the bookkeeping of androidx's ActivityResultRegistry,
 * as app.dispatch.ResultDeliveryRunnable reads it: request code to key, the listener per key, the keys
 * still awaiting a result, and results held for keys with no listener. The app never creates one.
 */
open class PendingCache {
    @JvmField val keys: MutableMap<Int, String> = HashMap()
    @JvmField val entries: MutableMap<String, PendingEntry> = HashMap()
    @JvmField val awaitingKeys: MutableList<String> = ArrayList()
    @JvmField val previousResults: MutableMap<String, Any?> = HashMap()
    @JvmField val pendingResults: MutableMap<String, Any?> = HashMap()

    /** The listener registered for one key. */
    class PendingEntry(@JvmField val listener: ResultListener?)
}
