/*
 * Handles a throwable by logging its message and stack trace at SEVERE level through
 * java.util.logging.
 */
package com.torvevia.quyhe.model

object AgeChangeErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        java.util.logging.Logger.getLogger(AgeChangeErrorLogger::class.java.name).log(java.util.logging.Level.SEVERE, throwable.message, throwable)
    }

}
