package results

/** Library-internal stand-in: receives the result delivered for its key. */
fun interface ResultListener {
    fun onResult(result: Any?)
}
