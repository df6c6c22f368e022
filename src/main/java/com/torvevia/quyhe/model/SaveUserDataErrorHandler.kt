/*
 * Prints each error's message after a fixed prefix to standard error, through one shared instance.
 */
package com.torvevia.quyhe.model

internal class SaveUserDataErrorHandler private constructor() : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        System.err.println("失败：${error.message}")
    }

    companion object {
        val instance = SaveUserDataErrorHandler()
    }
}
