package results

/** Library-internal stand-in (GUIDE decision 2): receives the result delivered for its key. */
fun interface ResultListener {
    fun onResult(result: Any?)
}
