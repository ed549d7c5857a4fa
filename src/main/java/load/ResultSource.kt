package load

/**
 * Library-internal stand-in for androidx's ActivityResultContract: [LoadResult] is its
 * synchronous result, whose value app.dispatch.ResultDeliveryRunnable delivers. The app never creates one.
 */
interface ResultSource {
    class LoadResult(@JvmField val value: Any?)
}
