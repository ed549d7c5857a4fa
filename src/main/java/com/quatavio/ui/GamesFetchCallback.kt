/*
 * Runs the optional completion callback; a null callback makes this a no-op.
 */
package com.quatavio.ui

fun gamesFetchCallback(onDone: (() -> Unit)?) {
    onDone?.invoke()
}
