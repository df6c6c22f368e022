package com.torvevia.quyhe.model

/**
 * Acts as a throwable handler that reads only the message.
 */
object CreateVideoErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.message
    }

}
