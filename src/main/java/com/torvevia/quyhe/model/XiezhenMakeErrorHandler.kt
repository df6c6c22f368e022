/*
 * Makes one shared instance of a Throwable handler whose invoke returns nothing.
 */
package com.torvevia.quyhe.model

internal class XiezhenMakeErrorHandler private constructor() : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.message
    }

    companion object {
        val instance = XiezhenMakeErrorHandler()
    }
}
