/*
 * Defines a private callback that prints a Throwable's stack trace.
 */
package com.belrarex.xfzmsz.model

private val DetailByTaskIdErrorHandler: (Throwable) -> Unit = { error ->
    error.printStackTrace()
}
