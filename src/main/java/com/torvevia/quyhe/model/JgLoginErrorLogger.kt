package com.torvevia.quyhe.model

/**
 * Handles a throwable by printing its stack trace to standard error.
 */
object JgLoginErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }

}
