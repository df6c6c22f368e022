/*
 * Error callback that reads the throwable's message, discards it, returns Unit.
 */
package com.torvevia.quyhe.model

internal val EditHairstyleErrorHandler: (Throwable) -> Unit = { error ->
    error.message
    Unit
}
