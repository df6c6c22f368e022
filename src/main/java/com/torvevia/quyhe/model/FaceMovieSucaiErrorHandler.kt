/*
 * Error callback that reads the throwable's message, discards it, returns Unit.
 */
package com.torvevia.quyhe.model

internal val FaceMovieSucaiErrorHandler: (Throwable) -> Unit = { error ->
    error.message
    Unit
}
