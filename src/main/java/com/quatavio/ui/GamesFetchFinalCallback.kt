/*
 * Invokes the given completion callback only when it is not null.
 */
package com.quatavio.ui

fun gamesFetchFinalCallback(onDone: (() -> Unit)?) {
    onDone?.invoke()
}
