/*
 * Defines a private callback that reads a Throwable's message and returns Unit.
 */
package com.belrarex.xfzmsz.model

private val DanceConfigErrorHandler: (Throwable) -> Unit = { error ->
    error.message
}
