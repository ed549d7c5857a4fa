/*
 * Calls onDone if one was supplied, and otherwise does nothing.
 */
package com.quatavio.ui

fun gamesFetchDoneCallback(onDone: (() -> Unit)?) {
    onDone?.invoke()
}
