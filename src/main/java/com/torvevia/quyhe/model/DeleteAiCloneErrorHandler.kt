/*
 * Error callback that reads the throwable's message, discards it, returns Unit.
 */
package com.torvevia.quyhe.model

internal val DeleteAiCloneErrorHandler: (Throwable) -> Unit = { error ->
    error.message
    Unit
}
